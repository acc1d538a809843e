/*
 * Serializable card record; CashBean holds one in its card field, so it must stay Serializable for
 * CashBean to serialize.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class BankCardBean implements Serializable {
	public int id;
	public String bankName;
	public String cardNum;
	public int bank_Id;
	public String dentistId;
	public String realname;
	public String addTime;
	public String city;
	public String branchInfo;
}
