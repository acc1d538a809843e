/*
 * Guide dialog with three step icons; tapping one reports its step number, 1 to 3, to a
 * GuideCallback. The caller marks progress by calling setValue, which greys a step icon and
 * whitens the arrow leading to it, and a value of 4 closes the dialog. Clicks change no image by
 * themselves. Because the dialog is not cancelable, setValue(4) or an outside dismiss is the only
 * way it closes.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.callback.GuideCallback;
import com.brameria.kangyedentist.utils.DensityUtils;

public class C_GuideDialog extends Dialog implements View.OnClickListener {
	private ImageView iv_perfectinfo, iv_peoject, iv_business, iv_arrows1,
			iv_arrows2;
	private GuideCallback callBack;
	private View view;

	@SuppressWarnings("deprecation")
	public C_GuideDialog(Context context, GuideCallback callBack) {
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		view = View.inflate(context, R.layout.c_dialog_guide, null);
		init();
	}

	private void init() {
		// The width is 280 passed through DensityUtils.dip2px, and the height follows the content.
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		iv_perfectinfo = (ImageView) findViewById(R.id.iv_perfectinfo);
		iv_peoject = (ImageView) findViewById(R.id.iv_peoject);
		iv_business = (ImageView) findViewById(R.id.iv_business);
		// The two arrows get no listener; their look changes only through setValue.
		iv_arrows1=(ImageView) findViewById(R.id.iv_arrows1);
		iv_arrows2=(ImageView) findViewById(R.id.iv_arrows2);
		iv_perfectinfo.setOnClickListener(this);
		iv_peoject.setOnClickListener(this);
		iv_business.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_perfectinfo:
			callBack.callback(1);
			break;
		case R.id.iv_peoject:
			callBack.callback(2);
			break;
		case R.id.iv_business:
			callBack.callback(3);
			break;
		}
	}

	/**
	 * Comparing the Integer with int literals unboxes it, so a null value throws
	 * NullPointerException, and values outside 1 to 4 change nothing. Each call changes only its
	 * own step, so steps marked earlier stay grey.
	 */
	public void setValue(Integer value) {
		if (value == 1) {
			iv_perfectinfo
					.setImageResource(R.drawable.k_icon_perfectinfo_gray);
		} else if (value == 2) {
			iv_peoject.setImageResource(R.drawable.k_icon_peoject_gray);
			iv_arrows1.setImageResource(R.drawable.k_arrows_guide_white);
		} else if (value == 3) {
			iv_arrows2.setImageResource(R.drawable.k_arrows_guide_white);
			iv_business.setImageResource(R.drawable.k_icon_business_gray);
		} else if (value == 4) {
			this.dismiss();
		}
	}
}
