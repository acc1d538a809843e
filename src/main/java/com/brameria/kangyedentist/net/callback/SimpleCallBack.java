/*
 * No-op NetCallBack, so subclasses override only the events they need.
 */
package com.brameria.kangyedentist.net.callback;

public class SimpleCallBack implements NetCallBack {

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onError(String err) {
	}

}
