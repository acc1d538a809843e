/*
 * Single-method listener whose onCommit takes no arguments and returns nothing.
 */
package com.brameria.kangyedentist.dialog.callback;

public interface ContentCallBack {
	public void onCommit();
}
