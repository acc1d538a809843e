/*
 * Sets or changes a six-character withdrawal password. The intent's "type" picks the mode: 0 sets
 * a new password and 1 modifies one, using the "oldPwd" extra passed in. The mode decides the
 * title text and which request is sent, and App.identity picks the d_ or c_ variant and user id,
 * giving four request paths. Each path closes the screen after a success toast.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

import android.content.Intent;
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

/**
 * 更改支付密码
 * 
 */
public class UpdateNewPwdActivity extends BaseActivity {

	private View titlebar_left;
	private View titlebar_right;

	private EditText et_newPwd;
	private EditText et_affirmPwd;
	private TextView tv_num1;
	private TextView tv_num2;

	private CharSequence temp1;
	private CharSequence temp2;
	private TextView titlebar_name;
	private String oldPwd;
	private int type;

	@Override
	public void setContentLayout() {
		// The extras are read before the layout is set. A missing "type" gives -1, which leaves
		// the title unchanged and makes a valid submit send nothing, and a missing "oldPwd" leaves
		// that field null.
		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
		oldPwd = intent.getStringExtra("oldPwd");
		setContentView(R.layout.k_activity_inputnewlpaypwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_affirmPwd = (EditText) findViewById(R.id.et_affirmPwd);
		tv_num1 = (TextView) findViewById(R.id.tv_num1);
		tv_num2 = (TextView) findViewById(R.id.tv_num2);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (type == 0) {
			titlebar_name.setText("设置提现密码");
		} else if (type == 1) {
			titlebar_name.setText("修改提现密码");
		}
		// The counters work as on the login screen but show the length over 6, so 4 characters
		// show "4/6".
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
					tv_num1.setText(temp1.length() + "/6");
				}
			}
		});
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
					tv_num2.setText(temp2.length() + "/6");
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
			// Values are trimmed, so surrounding spaces do not count toward the six characters.
			String newPwd = et_newPwd.getText().toString().trim();
			String affirmPwd = et_affirmPwd.getText().toString().trim();
			// Checks run in this order: new empty, confirm empty, new length exactly 6, then
			// equality. The confirm length is never checked on its own, but passing the equality
			// check makes it 6 as well.
			if (TextUtils.isEmpty(newPwd)) {
				ToastUtils("请输入新密码");
			} else if (TextUtils.isEmpty(affirmPwd)) {
				ToastUtils("请再次输入新密码");
			} else if (newPwd.length() != 6) {
				ToastUtils("密码长度位数不够");
			} else if (!newPwd.equals(affirmPwd)) {
				ToastUtils("两次密码输入不一致,请重新输入");
				// Clearing both fields on a mismatch forces the user to re-enter both, and the
				// watchers hide both counters.
				et_newPwd.setText("");
				et_affirmPwd.setText("");
			} else {
				// Type 0 sends only the new password to the set request. Type 1 also sends oldPwd
				// from the intent to the modify request. Identities other than 0 or 1 send nothing
				// in either mode.
				if (type == 0) {
					if (App.identity == 0) {
						PwdManagerRequest.d_setWalletPwd(new LoadingDialog(
								UpdateNewPwdActivity.this), App.d_userInfo.id,
								newPwd, new ErrorCallBack() {
									@Override
									public void onSuccess(String json) {
										ToastUtils("设置提现密码成功");
										finish();
									}
								});
					} else if (App.identity == 1) {
						PwdManagerRequest.c_setWalletPwd(new LoadingDialog(
								UpdateNewPwdActivity.this), App.c_userInfo.id,
								newPwd, new ErrorCallBack() {
									@Override
									public void onSuccess(String json) {
										ToastUtils("设置提现密码成功");
										finish();
									}
								});
					}
				} else if (type == 1) {
					if (App.identity == 0) {
						PwdManagerRequest.d_modifyWalletPwd(new LoadingDialog(
								UpdateNewPwdActivity.this), App.d_userInfo.id,
								oldPwd, newPwd, new ErrorCallBack() {
									@Override
									public void onSuccess(String json) {
										ToastUtils("修改提现密码成功");
										finish();
									}
								});
					} else if (App.identity == 1) {
						PwdManagerRequest.c_modifyWalletPwd(new LoadingDialog(
								UpdateNewPwdActivity.this), App.c_userInfo.id,
								oldPwd, newPwd, new ErrorCallBack() {
									@Override
									public void onSuccess(String json) {
										ToastUtils("修改提现密码成功");
										finish();
									}
								});
					}
				}

			}
			break;
		}
	}

}
