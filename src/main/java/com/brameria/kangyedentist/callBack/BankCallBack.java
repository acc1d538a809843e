/*
 * Callback receiving a bank name, its code and a position index.
 */
package com.brameria.kangyedentist.callBack;

public interface BankCallBack {
	public void value(String bankName, String bankCode, int position);
}
