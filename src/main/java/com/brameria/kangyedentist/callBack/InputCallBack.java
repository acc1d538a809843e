/*
 * Callback receiving a single piece of entered text.
 */
package com.brameria.kangyedentist.callBack;

public interface InputCallBack {
	public void value(String text);

}
