/*
 * Serializable date record pairing year, month and day ints with a Date and two boolean flags that
 * start false.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 日期信息
 *
 */
public class DateInfo implements Serializable {

	public int year;
	public int month;
	public int day;
	/** 农历 */
	public String solar;
	/** 星期 */
	public int week;
	/** 是不是当前日期 */
	public boolean isCurrentDate;
	/** 日期已过期 */
	public boolean isOutmoded;
	
	public Date date;
}
