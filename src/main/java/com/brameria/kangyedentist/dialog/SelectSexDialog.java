/*
 * Sex picker dialog, 280dp wide: bt_man hands "男" and bt_woman hands "女" to the callback's
 * onCommit, and either click closes it.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.callback.ImgNameCallBack;
import com.brameria.kangyedentist.utils.DensityUtils;

/**
 * Asks for the sex and hands "男" or "女" to the callback.
 */
public class SelectSexDialog extends Dialog implements View.OnClickListener {
	private View view;
	private ImgNameCallBack callBack;

	public SelectSexDialog(Context context, ImgNameCallBack callBack) {
		// Cancel stays enabled, so back closes the dialog with no value sent.
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_selectsex, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.bt_man).setOnClickListener(this);
		findViewById(R.id.bt_woman).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this listener; any other id would skip the switch and just
		// dismiss.
		switch (v.getId()) {
		case R.id.bt_man:
			callBack.onCommit("男");
			break;
		case R.id.bt_woman:
			callBack.onCommit("女");
			break;
		}
		this.dismiss();
	}
}
