/*
 * Single-method listener whose onCommit receives one String name from its caller.
 */
package com.brameria.kangyedentist.dialog.callback;

public interface ImgNameCallBack {
	public void onCommit(String name);
}
