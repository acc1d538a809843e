/*
 * Callback that ignores start and success and shows each error message as a short Toast through
 * App.context.
 */
package com.brameria.kangyedentist.net.callback;

import android.widget.Toast;

import com.brameria.kangyedentist.application.App;

public class ErrorCallBack extends SimpleCallBack {

	@Override
	public void onError(String err) {
		Toast.makeText(App.context, err, Toast.LENGTH_SHORT).show();
	}

}
