/*
 * Callback receiving a chosen start and end time as hour and minute strings.
 */
package com.brameria.kangyedentist.callBack;

public interface AppointmentTimeCallBack {
	public void value(String hour1, String minute1, String hour2, String minute2);
}
