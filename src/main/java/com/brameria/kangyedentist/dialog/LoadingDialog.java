package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;

import com.brameria.kangyedentist.R;

/**
 * Shown while a request runs (XUtilsHelper shows and dismisses it). Back cancels it, which cancels
 * the request; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.k_dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
