/*
 * Two-button message dialog that shows the given text, runs ContentCallBack.onCommit on confirm
 * and closes on either button. The five-argument constructor relabels the buttons only after init
 * has looked them up, and the back key cannot close the dialog.
 */
package com.brameria.kangyedentist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.utils.DensityUtils;

public class ContentDialog extends Dialog implements View.OnClickListener {
	private TextView tv_confirm, tv_cancel, tv_content;
	private View view;
	private ContentCallBack callBack;
	private String content;

	@SuppressWarnings("deprecation")
	public ContentDialog(Context context, String content,
			ContentCallBack callBack) {
		super(context, R.style.dialog_style);
		this.content = content;
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_content, null);
		init();
	}

	public ContentDialog(Context context, String content, String leftText,
			String rightText, ContentCallBack callBack) {
		super(context, R.style.dialog_style);
		this.content = content;
		this.callBack = callBack;
		view = View.inflate(context, R.layout.k_dialog_content, null);
		init();
		// This must follow init, which assigns the button fields. The left text goes on the
		// confirm button and the right text on cancel.
		tv_confirm.setText(leftText);
		tv_cancel.setText(rightText);
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel dismisses without notifying the callback.
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_confirm:
			// A null callback is allowed; confirm then just closes the dialog.
			if (callBack != null)
				callBack.onCommit();
			this.dismiss();
			break;
		}
	}
}
