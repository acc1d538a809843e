/*
 * Collects feedback text and a phone number, then submits both through
 * SettingRequest.insertComment, closing the screen only after the request reports success.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.SettingRequest;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 *         意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {
	private View titlebar_left;
	private EditText et_feedback, et_tel;
	private Button bt_confirm;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_feedback);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_tel = (EditText) findViewById(R.id.et_tel);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_confirm:
			// Trimming first means input of only spaces counts as empty and is rejected by the
			// checks below.
			String feedback = et_feedback.getText().toString().trim();
			String tel = et_tel.getText().toString().trim();
			// Feedback is checked before the phone, so with both empty only the feedback prompt
			// shows; each failed check returns without sending.
			if (TextUtils.isEmpty(feedback)) {
				ToastUtils("请输入反馈内容");
				return;
			}
			if (TextUtils.isEmpty(tel)) {
				ToastUtils("请输入手机号码");
				return;
			}
			// A LoadingDialog goes with the request, and finish is called only from onSuccess, so
			// the typed text stays on screen until the server accepts it.
			SettingRequest.insertComment(new LoadingDialog(this), tel, feedback,new ErrorCallBack() {
				@Override
				public void onSuccess(String result) {
					ToastUtils("反馈提交成功");
					finish();
				}
			});
			break;
		}
	}

}
