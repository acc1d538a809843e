/*
 * Update prompt that back cannot close, whose message embeds versionName, e.g. "发现新版本2.1，是否更新？"
 * for "2.1". Confirm opens a DownloadDialog for apkUrl and saveFileName; cancel stores versionName
 * under "versionName" in shared preferences. Both branches then dismiss this prompt.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.utils.DensityUtils;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

/**
 * Offers a new version. Update starts the download; later saves the version name so the check
 * does not ask again for it.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept because the DownloadDialog is built only on confirm, after the constructor has
	 * returned.
	 */
	private Context context;
	private View view;
	private String apkUrl;
	private String saveFileName;
	private String versionName;

	public UpdateDialog(Context context, String apkUrl, String saveFileName,
			String versionName) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.apkUrl = apkUrl;
		this.saveFileName = saveFileName;
		this.versionName = versionName;
		view = View.inflate(context, R.layout.k_dialog_update, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		((TextView) findViewById(R.id.dialog_message)).setText("发现新版本"
				+ versionName + "，是否更新？");
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			new DownloadDialog(context, apkUrl, saveFileName).show();
			break;
		case R.id.tv_cancel:
			// Only the cancel path stores the name; confirming leaves the stored value as it was.
			SharedPrefUtils.saveString("versionName", versionName);
			break;
		}
		// Runs after either branch, so on confirm the DownloadDialog is already shown when this
		// prompt closes.
		this.dismiss();
	}
}
