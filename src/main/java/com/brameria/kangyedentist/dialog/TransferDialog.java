/*
 * Referral-sent dialog, 280dp wide and not closable by back, that shows the given mobile number in
 * tv_mobile; tv_confirm calls the callback's onCommit and then dismisses.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.utils.DensityUtils;

/**
 * Shown once a referral is sent: it gives the receiving dentist's mobile number, and confirm
 * hands over to the callback.
 */
public class TransferDialog extends Dialog implements View.OnClickListener {
	private View view;
	private ContentCallBack callBack;

	public TransferDialog(Context context, String mobile,
			ContentCallBack callBack) {
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_transfer, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// With cancel disabled, tv_confirm is the only way for the user to close the dialog, so
		// onCommit runs whenever the user leaves it.
		setCancelable(false);
		((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback runs first, while the dialog is still showing.
		callBack.onCommit();
		this.dismiss();
	}
}
