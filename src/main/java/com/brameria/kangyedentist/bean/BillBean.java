/*
 * Serializable bill record whose numeric fields are boxed, so each one is null rather than zero
 * until it is set.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class BillBean implements Serializable {
	/**
	 * 账单明细
	 */
	public Integer clinicId;
	public String comment;
	public Integer dentistId;
	public Integer id;
	public Double money;
	public String orderNum;
	public Integer type;
	public String updatetime;
	public Double remainMoney;
}
