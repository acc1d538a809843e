/*
 * Serializable transfer record whose money amounts are Double except moneyTax, which is an
 * Integer; isShowMonth is a primitive flag that starts false.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class TransferRecordsBean implements Serializable {
	public Double moneySum;
	public String transferTime;
	public Double moneyClinic;
	public Integer clinicId;
	public Double moneyDentist;
	public String capacha;
	public Integer payType;
	public Integer moneyTax;
	public Integer dentistId;
	public Integer overduetime;
	public String inittime;
	public Integer id;
	public boolean isShowMonth;
	public String orderNum;
}
