/*
 * Callback receiving a chosen year, month and day as strings, with the month one-based as
 * DataSelectorDialog sends it.
 */
package com.brameria.kangyedentist.callBack;

public interface DateSelectCallBack {
	public void value(String year, String month, String day);
}
