/*
 * Registration-success dialog, 280dp wide, that back cannot close; its one button calls the
 * callback's onCommit and then dismisses the dialog.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.utils.DensityUtils;

/**
 * Tells that the registration succeeded; its button hands over to the callback.
 */
public class RegisterSuccessDialog extends Dialog implements View.OnClickListener {
	private View view;
	private ContentCallBack callBack;

	public RegisterSuccessDialog(Context context, ContentCallBack callBack) {
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_registersuccess, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// With cancel disabled, the user can only leave through bt_startUse, so leaving always
		// goes through onCommit.
		setCancelable(false);
		findViewById(R.id.bt_startUse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so it runs while the dialog is still showing.
		callBack.onCommit();
		this.dismiss();
	}
}
