package com.brameria.kangyedentist.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.selectImg.SelectImgActivity;
import com.brameria.kangyedentist.utils.DensityUtils;
import com.brameria.kangyedentist.utils.TurnToActivityUtils;

/**
 * Picks images for the activity. bt_photo opens the system picker (request 1000, one image in the
 * result's data); bt_load opens SelectImgActivity (request 2000) for up to maxCount images, one
 * when no count is given.
 */
public class UploadImgDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private int maxCount;
	private View view;

	public UploadImgDialog(Activity activity) {
		this(activity, 1);
	}

	public UploadImgDialog(Activity activity, int maxCount) {
		super(activity, R.style.dialog_style);
		this.activity = activity;
		this.maxCount = maxCount;
		view = View.inflate(activity, R.layout.k_dialog_uploadimg, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.bt_photo).setOnClickListener(this);
		findViewById(R.id.bt_load).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_photo:
			TurnToActivityUtils.turnToChoosePict(activity, 1000);
			break;
		case R.id.bt_load:
			Intent intent = new Intent(activity, SelectImgActivity.class);
			intent.putExtra("count", maxCount);
			activity.startActivityForResult(intent, 2000);
			break;
		}
		this.dismiss();
	}
}
