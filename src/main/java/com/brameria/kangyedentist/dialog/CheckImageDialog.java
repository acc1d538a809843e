/*
 * Full-screen viewer that loads one image by file name and closes when the image is tapped. The
 * name passed in is appended to Constants.FILEPATH, and the result is the address given to
 * PicassoUtils.load.
 */
package com.brameria.kangyedentist.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.contant.Constants;
import com.brameria.kangyedentist.utils.PicassoUtils;

@SuppressLint("NewApi")
public class CheckImageDialog extends Dialog implements View.OnClickListener {
	private View view;
	private ImageView dialog_img;
	private Context context;
	private String url;// 图片链接

	public CheckImageDialog(Context context, String url) {
		super(context, R.style.dialog_Fullscreen);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		this.setOwnerActivity((Activity) context);
		view = View.inflate(context, R.layout.k_item_checkimage, null);
		this.context = context;
		this.url = url;
		init();
	}

	public void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// A dim amount of 1.0 fully darkens everything behind the dialog.
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);
		dialog_img = (ImageView) findViewById(R.id.imageView);
		PicassoUtils.load(context, Constants.FILEPATH + url, dialog_img,
				R.drawable.k_icon_default_side_1);
		dialog_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the image has this listener, so the default branch is never reached from this
		// dialog's own views.
		case R.id.imageView:
			this.dismiss();
			break;

		default:
			break;
		}
	}
}
