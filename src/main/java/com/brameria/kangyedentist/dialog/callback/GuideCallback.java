/*
 * Single-method listener that hands an Integer type value to its implementer.
 */
package com.brameria.kangyedentist.dialog.callback;

public interface GuideCallback {
	public void callback(Integer type);
}
