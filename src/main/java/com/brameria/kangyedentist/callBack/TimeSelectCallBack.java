/*
 * Callback receiving a chosen hour and minute as strings, as DoctorSelectorDialog supplies them.
 */
package com.brameria.kangyedentist.callBack;

public interface TimeSelectCallBack {

	public void value(String hour, String minute);
}
