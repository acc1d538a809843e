/*
 * Clinic password recovery, last step. It shows the clinic name passed in the "name" extra, takes
 * the new password twice, and sends the name and both entries to LoginRequest.c_setNewPwd. On
 * success it stores identity "1", the name and the new password through SharedPrefUtils, where
 * C_LoginFragment.onResume reads them for prefill, then finishes.
 */
package com.brameria.kangyedentist.ui.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.LoginRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

/**
 * 设置新密码
 * 
 */
@SuppressLint("NewApi")
public class C_SetNewPwdActivity extends BaseActivity {
	private View titlebar_left;
	private TextView tv_name;
	private EditText et_newPwd;
	private EditText et_verifyPwd;
	private Button bt_confirm;
	private String name;

	@Override
	public void setContentLayout() {
		// This is null if the extra is absent; dealLogicAfterInitView then leaves tv_name at its
		// layout text.
		name = getIntent().getStringExtra("name");
		setContentView(R.layout.c_activity_setnewpwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_verifyPwd = (EditText) findViewById(R.id.et_verifyPwd);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_confirm:
			final String pwd1 = et_newPwd.getText().toString().trim();
			final String pwd2 = et_verifyPwd.getText().toString().trim();
			// Only emptiness is checked locally. The two entries are not compared here; both are
			// passed to the request.
			if (TextUtils.isEmpty(pwd1)) {
				ToastUtils("请输入新密码");
			} else if (TextUtils.isEmpty(pwd2)) {
				ToastUtils("请再次输入新密码");
			} else {
				LoginRequest.c_setNewPwd(new LoadingDialog(this), name, pwd1, pwd2, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						ToastUtils("新密码设置成功");
						// The credentials are saved whatever the login screen's save checkbox was,
						// so the next clinic login shows this name and password.
						SharedPrefUtils.saveString("identity", "1");
						SharedPrefUtils.saveString("account", name);
						SharedPrefUtils.saveString("pwd", pwd1);
						finish();
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
