/*
 * Dialog base using the app's dialog style; initStyle sets the window size in pixels by copying
 * out the window's layout attributes, changing width and height, and writing them back so the
 * window applies them.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.brameria.kangyedentist.R;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	/** 设置窗口宽高(px) */
	public void initStyle(int width, int height) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}
}
