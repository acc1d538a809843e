/*
 * Serializable record that embeds a BankCardBean in card, so serializing it also serializes that
 * card.
 */
package com.brameria.kangyedentist.bean;

import java.io.Serializable;

public class CashBean implements Serializable {
	public int id;
	public String withdrawStatus;
	public String dentistCardId;
	public String withdrawTime;
	public String withdrawMoney;
	public String orderNum;
	public BankCardBean card;
	public int dentistId;
	public String capacha;
	public String updateTime;
	/**
	 * Primitive flag, false on a new instance.
	 */
	public boolean isShowMonth;
}
