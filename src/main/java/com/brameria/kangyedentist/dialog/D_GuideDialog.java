/*
 * Two-step guide dialog: tapping either step icon reports 1 or 2 to a GuideCallback, and the
 * caller shows progress through setValue. Unlike C_GuideDialog, this one can be closed with the
 * back key, so it may disappear without setValue(3).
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

public class D_GuideDialog extends Dialog implements View.OnClickListener {
	private ImageView iv_perfectinfo, iv_percontracTime, iv_arrows;
	private GuideCallback callBack;
	private View view;

	@SuppressWarnings("deprecation")
	public D_GuideDialog(Context context, GuideCallback callBack) {
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		view = View.inflate(context, R.layout.d_dialog_guide, null);
		init();
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		iv_perfectinfo = (ImageView) findViewById(R.id.iv_perfectinfo);
		iv_percontracTime = (ImageView) findViewById(R.id.iv_percontracTime);
		// The arrow has no listener and changes only when step 1 is marked done.
		iv_arrows = (ImageView) findViewById(R.id.iv_arrows);

		iv_perfectinfo.setOnClickListener(this);
		iv_percontracTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_perfectinfo:
			callBack.callback(1);
			break;
		case R.id.iv_percontracTime:
			callBack.callback(2);
			break;
		}
	}

	/**
	 * A value of 1 greys the first icon and whitens the arrow, 2 greys the second icon and 3
	 * dismisses; other numbers do nothing. A null value throws NullPointerException on unboxing.
	 */
	public void setValue(Integer value) {
		if (value == 1) {
			iv_perfectinfo
					.setImageResource(R.drawable.k_icon_perfectinfo_gray);
			iv_arrows.setImageResource(R.drawable.k_arrows_guide_white);
		} else if (value == 2) {
			iv_percontracTime
					.setImageResource(R.drawable.k_icon_percontractime_gray);
		} else if (value == 3) {
			this.dismiss();
		}
	}
}
