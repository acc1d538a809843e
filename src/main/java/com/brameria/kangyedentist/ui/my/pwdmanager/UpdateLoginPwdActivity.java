/*
 * Lets the user change the login password through three fields: old, new and confirm. Each field
 * has a live character counter. When the title bar's right view is clicked, the inputs are checked
 * in a fixed order and, if valid, a change request is sent through PwdManagerRequest; the d_ or c_
 * variant is chosen by App.identity. On success the saved "pwd" preference is updated only if one
 * already exists, and the screen closes. initView must run before dealLogicAfterInitView, because
 * the watchers use the counter fields it assigns.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PwdManagerRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

/**
 * 更改登录密码
 * 
 */
public class UpdateLoginPwdActivity extends BaseActivity {

	/**
	 * Both title bar views get this activity as their click listener, and onClickEvent tells them
	 * apart by view id.
	 */
	private View titlebar_left;
	private View titlebar_right;

	private EditText et_oldPwd;
	private EditText et_newPwd;
	private EditText et_affirmPwd;
	/**
	 * Each counter pairs with the field of the same digit: 0 is the old password, 1 the new and 2
	 * the confirmation.
	 */
	private TextView tv_num0;
	private TextView tv_num1;
	private TextView tv_num2;

	/**
	 * Each watcher stores the text it receives in onTextChanged here, so that afterTextChanged can
	 * read its length without using its own parameter.
	 */
	private CharSequence temp0;
	private CharSequence temp1;
	private CharSequence temp2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_updateloginpwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_affirmPwd = (EditText) findViewById(R.id.et_affirmPwd);
		tv_num0 = (TextView) findViewById(R.id.tv_num0);
		tv_num1 = (TextView) findViewById(R.id.tv_num1);
		tv_num2 = (TextView) findViewById(R.id.tv_num2);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// An empty field hides its counter; otherwise the counter shows the length over 20, so 7
		// typed characters show "7/20". The 20 matches the upper bound checked on submit.
		et_oldPwd.addTextChangedListener(new TextWatcher() {

						@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp0 = s;
			}

						@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

						@Override
			public void afterTextChanged(Editable s) {
				if (temp0.length() == 0) {
					tv_num0.setVisibility(View.GONE);
				} else {
					tv_num0.setVisibility(View.VISIBLE);
					tv_num0.setText(temp0.length() + "/20");
				}
			}
		});
		// Same counter behaviour for the new password, using temp1 and tv_num1.
		et_newPwd.addTextChangedListener(new TextWatcher() {

						@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp1 = s;
			}

						@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

						@Override
			public void afterTextChanged(Editable s) {
				if (temp1.length() == 0) {
					tv_num1.setVisibility(View.GONE);
				} else {
					tv_num1.setVisibility(View.VISIBLE);
					tv_num1.setText(temp1.length() + "/20");
				}
			}
		});
		// Same counter behaviour for the confirmation field, using temp2 and tv_num2.
		et_affirmPwd.addTextChangedListener(new TextWatcher() {

						@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp2 = s;
			}

						@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

						@Override
			public void afterTextChanged(Editable s) {
				if (temp2.length() == 0) {
					tv_num2.setVisibility(View.GONE);
				} else {
					tv_num2.setVisibility(View.VISIBLE);
					tv_num2.setText(temp2.length() + "/20");
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// Values are trimmed, so leading or trailing spaces neither count toward the length
			// checks nor get sent.
			String oldPwd = et_oldPwd.getText().toString().trim();
			String newPwd = et_newPwd.getText().toString().trim();
			String affirmPwd = et_affirmPwd.getText().toString().trim();
			// Only the first failing check shows its toast. All three emptiness checks run before
			// the three 6 to 20 length checks, so an old password "abc12" (length 5) with
			// everything else filled gives the old-password length message.
			if (TextUtils.isEmpty(oldPwd)) {
				ToastUtils("请先输入旧密码！");
			} else if (TextUtils.isEmpty(newPwd)) {
				ToastUtils("请先输入新密码！");
			} else if (TextUtils.isEmpty(affirmPwd)) {
				ToastUtils("请再次输入新密码");
			} else if (oldPwd.length() < 6 || oldPwd.length() > 20) {
				ToastUtils("旧密码长度有6-20个字符组成");
			} else if (newPwd.length() < 6 || newPwd.length() > 20) {
				ToastUtils("新密码长度有6-20个字符组成");
			} else if (affirmPwd.length() < 6 || affirmPwd.length() > 20) {
				ToastUtils("确认新密码长度有6-20个字符组成");
			} else if (newPwd.equals(affirmPwd)) {
				if (App.identity == 0) {
					PwdManagerRequest.d_modifyPwd(new LoadingDialog(
							UpdateLoginPwdActivity.this), App.d_userInfo.id,
							oldPwd, newPwd, new ErrorCallBack() {
								@Override
								public void onSuccess(String json) {
									ToastUtils("修改登录密码成功");
									// Replaces the stored password only when one was saved before,
									// keeping that copy in step without creating a new one.
									if (!TextUtils.isEmpty(SharedPrefUtils.readString("pwd"))) {
										SharedPrefUtils.saveString("pwd", newPwd);
									}
									finish();
								}
							});
				} else if (App.identity == 1) {
					PwdManagerRequest.c_modifyPwd(new LoadingDialog(
							UpdateLoginPwdActivity.this), App.c_userInfo.id,
							oldPwd, newPwd, new ErrorCallBack() {
								@Override
								public void onSuccess(String json) {
									ToastUtils("修改登录密码成功");
									if (!TextUtils.isEmpty(SharedPrefUtils.readString("pwd"))) {
										SharedPrefUtils.saveString("pwd", newPwd);
									}
									finish();
								}
							});
				}
			} else {
				// On a mismatch both new-password fields are cleared but the old password is kept;
				// their watchers then hide the two counters.
				ToastUtils("新密码两次输入不一致，请重新输入");
				et_newPwd.setText("");
				et_affirmPwd.setText("");
			}

			break;
		}
	}

}
