/*
 * Callback with two argument-free choices, updata and ignore.
 */
package com.brameria.kangyedentist.callBack;

public interface UpdataCallBack {

	public void updata();

	public void ignore();
}
