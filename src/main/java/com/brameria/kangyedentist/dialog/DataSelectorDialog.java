/*
 * Date picker dialog with the calendar view hidden. Confirm sends the year, month and day as
 * strings to a DateSelectCallBack and closes, while cancel just closes. The optional prompt
 * replaces the layout's heading text only when it is non-empty.
 */
package com.brameria.kangyedentist.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.callBack.DateSelectCallBack;

@SuppressLint("NewApi")
public class DataSelectorDialog extends Dialog implements View.OnClickListener {
	private TextView tv_confirm, tv_cancel, tv_content;
	private View view;
	private DatePicker dataPicker;
	private DateSelectCallBack callback;
	private String content;

	public DataSelectorDialog(Context context, String content,
			DateSelectCallBack callback) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.k_dialog_dataselector, null);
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
		dataPicker = (DatePicker) findViewById(R.id.dataPicker);
		tv_content = (TextView) findViewById(R.id.tv_content);
		dataPicker.setClickable(false);
		dataPicker.setCalendarViewShown(false);

		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// A null or empty content keeps whatever text the layout gives tv_content.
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
			int year = dataPicker.getYear();
			// DatePicker months are zero-based, so adding 1 gives the calendar month: March comes
			// from getMonth as 2 and is sent as "3". Neither month nor day is zero-padded.
			int month = dataPicker.getMonth() + 1;
			int day = dataPicker.getDayOfMonth();
			callback.value(String.valueOf(year), String.valueOf(month),
					String.valueOf(day));
			this.dismiss();
			break;
		}
	}

}
