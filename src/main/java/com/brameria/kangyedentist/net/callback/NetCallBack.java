/*
 * Listener XUtilsHelper drives: onStart when sending, then onSuccess with the raw body or onError
 * with a message.
 */
package com.brameria.kangyedentist.net.callback;

public interface NetCallBack {
	public void onStart();

	public void onSuccess(String result);

	public void onError(String err);
}
