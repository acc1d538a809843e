/*
 * Single time picker dialog in 24-hour view that sends the chosen hour and minute as strings to a
 * TimeSelectCallBack on confirm; cancel closes without a callback. It follows the same pattern as
 * DataSelectorDialog, with an optional heading set from content, and the back key cannot close it.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.callBack.TimeSelectCallBack;

public class DoctorSelectorDialog extends Dialog implements View.OnClickListener {
	private TextView tv_confirm, tv_cancel, tv_content;
	private View view;
	private TimePicker timePicker;
	private TimeSelectCallBack callback;
	private String content;

	public DoctorSelectorDialog(Context context, String content,
			TimeSelectCallBack callback) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.k_dialog_timeselector, null);
		this.callback = callback;
		this.content = content;
		init();
	}

	public void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		tv_content = (TextView) findViewById(R.id.tv_content);
		timePicker.setClickable(false);
		timePicker.setIs24HourView(true);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// Empty or null content leaves the layout's own heading text.
		if (!TextUtils.isEmpty(content))
			tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_confirm:
			// getCurrentHour yields 0 to 23, so 2:30 in the afternoon arrives as "14" and "30". A
			// minute of 5 arrives as "5", with no padding.
			int hour = timePicker.getCurrentHour();
			int minute = timePicker.getCurrentMinute();
			callback.value(String.valueOf(hour), String.valueOf(minute));
			this.dismiss();
			break;
		}
	}

}
