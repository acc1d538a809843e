/*
 * Serializable schedule entry; id starts at -1 rather than null, and the paging ints default to 0.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 排班表
 * 
 * 
 */
public class ScheduleBean implements Serializable {
	public boolean isLaunch;
	public String date;
	public Integer id = -1;
	public Integer dentistId;
	public Integer clinicId;
	public String day;
	public int currentPage;
	public String endTime;
	public int pageSize;
	public String startTime;
}
