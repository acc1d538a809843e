/*
 * Builds a month grid of DateInfo entries that starts on a Sunday: the month of calStartDate plus
 * any leading days of the month before. An entry is flagged outmoded when CalendarUtil.compare
 * returns true for it against calToday, and current when it falls on today's date. getDates first
 * rewinds calStartDate, then walks it forward one day per entry, so the Calendar passed to the
 * constructor changes in place.
 */
package com.brameria.kangyedentist.utils.calendar;

import com.brameria.kangyedentist.bean.DateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCalendarUtils {
	
	
	private Calendar calStartDate = Calendar.getInstance();
	private int iMonthViewCurrentMonth = 0; // 當前顯示的日歷的月份
	private int iMonthViewCurrentYear = 0; // 當前顯示的日歷的年份
	/**
	 * After getDates this is the number of leading days minus one, or -100 when the month starts
	 * on a Sunday.
	 */
	public Integer iDay = 0; // 當月第一天相對於星期一的偏移
	private Map<String, Object> map = new HashMap<String, Object>();

	
	private int currentMonthDay;// 要顯示的總天數
	
	/**
	 * Set when the object is built, so "today" does not advance for a long-lived instance.
	 */
	private Calendar calToday = Calendar.getInstance();
	/**
	 * 傳入一個用於判斷日歷顯示的日期變量
	 * 
	 * @param cal
	 */
	public GetCalendarUtils(Calendar cal) {
		this.calStartDate = cal;
	}

	/**
	 * 獲得要顯示的所有日期，使用時點用
	 * 
	 * @return List<DateInfo>
	 */
	public List<DateInfo> getDates() {
		UpdateStartDateForMonth();

		List<DateInfo> list = new ArrayList<DateInfo>();
		// When the loop ends, calStartDate sits on the first day of the next month, so a second
		// call lists that month.
		for (int i=1;i<=currentMonthDay;i++) {
			
			DateInfo date = new DateInfo();
			if(CalendarUtil.compare(calStartDate.getTime(), calToday.getTime())){
				date.isOutmoded = true;
			}
			
			if(equalsDate(calToday.getTime(), calStartDate.getTime())){
				date.isCurrentDate = true;
			}
			// getTime returns a new Date, so the later add leaves stored entries unchanged.
			date.date = calStartDate.getTime();
			list.add(date);
			calStartDate.add(Calendar.DATE, 1);// 日期加1天
		}
		return list;
	}

	/**
	* 更新日歷為當月第一天
	*/
	private void UpdateStartDateForMonth() {
		// 更新日歷為每月第一天
		calStartDate.set(Calendar.DATE, 1);//把日期設置為當月第一天
		
		// 顯示當前日歷的年份
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);

		// 獲得當月第一天為星期幾
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. A Wednesday first gives 4-2=2, so the
			// grid steps back 2 days to Monday and 1 more to Sunday, and lists 31+2+1=34 entries
			// for a 31-day month.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			// 如果 iDay 為負數,說明是星期日
			if (iDay < 0){
				iDay = 6;
				if (calStartDate.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
					iDay = -100;
				}
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// 如果 iDay 為負數,說明是星期日
			if (iDay < 0){
				iDay = 6;
				if (calStartDate.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
					iDay = -100;
				}
		}

		// 如果當月第一天是星期天的話，那末日歷從當月第一天開始
		if (iDay != -100)
			calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		if (iDay != -100)
			calStartDate.add(Calendar.DATE, -1);// 日歷從星期日開始，所以再減1
		
		if(iDay != -100){
			currentMonthDay = getDaysByYearMonth(iMonthViewCurrentYear, iMonthViewCurrentMonth) + iDay +1;
		}else
			currentMonthDay = getDaysByYearMonth(iMonthViewCurrentYear, iMonthViewCurrentMonth);
	}

	/**
	 * 根據給出的年和月獲得該月份的天數
	 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month);
		a.set(Calendar.DATE, 1);//把日期設置為當月第一天   
		// roll wraps within the month without carrying into MONTH, so from the 1st it lands on the
		// last day, e.g. 29 for February 2024. month is zero-based, as in Calendar.MONTH.
		a.roll(Calendar.DATE, -1);//日期回滾一天，也就是最後一天   
		int maxDate = a.get(Calendar.DATE);
		
		return maxDate;
	}
	
	@SuppressWarnings("deprecation")
	private  Boolean equalsDate(Date date, Date date2){
		// Compares year, month and day in the default time zone and ignores the time of day.
		if(date.getYear()==date2.getYear()&&date.getMonth()==date2.getMonth()&&date.getDate()==date2.getDate()){
			return true;
		}else{
			return false;
		}
		
	}

}
