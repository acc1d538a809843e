package com.brameria.kangyedentist.utils.calendar;

import com.brameria.kangyedentist.bean.DateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {

	/** yyyy-MM-dd */
	public static String simpleDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** yyyy年MM月dd日 */
	public static String chineseDate(Date date) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	/** True when date's day is today's day or later; the time of day plays no part. */
	public static boolean compare(Date date, Date today) {
		return simpleDate(date).compareTo(simpleDate(today)) >= 0;
	}

	/**
	 * The 7 days, Sunday to Saturday, of the week holding cal's day. That day's entry keeps cal's
	 * exact instant; the others are whole days before or after it. cal is not changed.
	 */
	public static List<DateInfo> getInfo(Calendar cal) {
		ArrayList<DateInfo> list = new ArrayList<DateInfo>();
		int index = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.DATE, -index);
		for (int i = 0; i < 7; i++) {
			DateInfo info = new DateInfo();
			info.date = i == index ? cal.getTime() : c.getTime();
			list.add(info);
			c.add(Calendar.DATE, 1);
		}
		return list;
	}
}
