/*
 * Shows two 24-hour time pickers, both preset to 8:00. On confirm it reads both pickers and hands
 * the start and end hour and minute to an AppointmentTimeCallBack as strings. The back key cannot
 * close it, so it ends only through its confirm or cancel button, and both of those dismiss it.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.callBack.AppointmentTimeCallBack;

public class AppointmentTimeDialog extends Dialog implements View.OnClickListener {
	private TextView tv_confirm, tv_cancel, tv_content;
	private View view;
	private TimePicker timePicker1, timePicker2;
	private Context context;
	private AppointmentTimeCallBack callback;
	private String content;
	/**
	 * These start at -1 so the checks in onClick can tell an unread value. Each confirm overwrites
	 * all four from the pickers.
	 */
	private int hour1 = -1, minute1 = -1, hour2 = -1, minute2 = -1;

	public AppointmentTimeDialog(Context context,
			AppointmentTimeCallBack callback) {
		super(context, R.style.dialog_style);
		this.context = context;
		view = View.inflate(context, R.layout.k_dialog_appointmenttime, null);
		this.callback = callback;
		init();
	}

	public void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
		timePicker2 = (TimePicker) findViewById(R.id.timePicker2);

		timePicker1.setCurrentMinute(0);
		timePicker1.setCurrentHour(8);
		timePicker2.setCurrentMinute(0);
		timePicker2.setCurrentHour(8);

		// Blocking descendant focus keeps the inner fields of each picker from taking focus.
		timePicker1.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker2.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

		timePicker1.setClickable(false);
		timePicker1.setIs24HourView(true);
		timePicker2.setClickable(false);
		timePicker2.setIs24HourView(true);

		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_confirm:
			// Values are not zero-padded, so a start of 8:05 reaches the callback as "8" and "5".
			hour1 = timePicker1.getCurrentHour();
			minute1 = timePicker1.getCurrentMinute();
			hour2 = timePicker2.getCurrentHour();
			minute2 = timePicker2.getCurrentMinute();
			if (hour1 == -1) {
				Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
			} else if (minute1 == -1) {
				Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
			} else if (hour2 == -1) {
				Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
			} else if (minute2 == -1){
				Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
			} else {
				callback.value(String.valueOf(hour1), String.valueOf(minute1),
						String.valueOf(hour2), String.valueOf(minute2));
			}
			// This runs after every branch, so the dialog closes even when a warning toast was
			// shown.
			this.dismiss();
			break;
		}
	}
}
