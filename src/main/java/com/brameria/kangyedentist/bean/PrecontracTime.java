/*
 * Serializable time-slot record, nested in OrderBean as arrangment, with every field a String.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

/**
 * 预约时间
 * 
 */
public class PrecontracTime implements Serializable {
	public String day;
	public String endTime;
	public String dentistId;
	public String id;
	public String startTime;
}
