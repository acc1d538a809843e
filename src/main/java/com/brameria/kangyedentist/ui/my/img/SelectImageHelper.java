package com.brameria.kangyedentist.ui.my.img;

import android.app.Activity;

/**
 * Built by the profile screens with their activity; they call nothing else on it.
 */
public class SelectImageHelper {
	private Activity activity;

	public SelectImageHelper(Activity activity) {
		this.activity = activity;
	}
}
