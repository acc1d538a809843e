/*
 * Doctor password recovery, first step, identified by phone number alone. A code request needs an
 * 11-character number; submitting the code opens D_SetNewPwdActivity with the "mobile" extra and
 * closes this screen. After a successful code request, the code button is disabled and a
 * background thread posts a per-second countdown to handler. The handler labels the button and
 * re-enables it at zero. onDestroy interrupts the thread and clears queued messages.
 */
package com.brameria.kangyedentist.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

/**
 * 医生找回密码
 * 
 */
@SuppressLint("NewApi")
public class D_FindPwdActivity extends BaseActivity {
	private View titlebar_left;
	private EditText et_phone;
	private EditText et_verifyCode;
	private TextView tv_getCaptcha;
	private Button bt_next;

	private String mobile;
	private Thread countThread;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_findpwd);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
		tv_getCaptcha = (TextView) findViewById(R.id.tv_getCaptcha);
		bt_next = (Button) findViewById(R.id.bt_next);

		titlebar_left.setOnClickListener(this);
		tv_getCaptcha.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// This is read on every click. The bt_next success callback reads the field when it runs,
		// so it forwards the value from the latest click.
		mobile = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_getCaptcha:
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请先输入手机号码");
			} else if (!(mobile.length() == 11)) {
				ToastUtils("手机号码应由11位数组成");
			} else {
				LoginRequest.d_getBackPwdCapacha(new LoadingDialog(this), mobile, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						ToastUtils("验证码发送成功");
						// Disabling first stops repeat requests from starting a second counting
						// thread.
						tv_getCaptcha.setClickable(false);
						countThread = new Thread(runnable);
						countThread.start();
					}
				});
			}
			break;
		case R.id.bt_next:
			String capacha = et_verifyCode.getText().toString().trim();
			// No length check here, only non-empty, unlike the code-request path.
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请输入手机号码");
			} else if (TextUtils.isEmpty(capacha)) {
				ToastUtils("请输入验证码");
			} else {
				LoginRequest.d_getBackPwd(new LoadingDialog(this), mobile, capacha, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						Intent intent = new Intent(D_FindPwdActivity.this, D_SetNewPwdActivity.class);
						// Only the phone number is passed on; there is no name on the doctor path.
						intent.putExtra("mobile", mobile);
						startActivity(intent);
						finish();
					}
				});
			}
			break;
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (countThread != null) {
			countThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Built on the main thread's Looper, so the view updates in handleMessage run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Zero is the final countdown value; it resets the label and lets the user request
				// a new code.
				if (msg.arg1 == 0) {
					tv_getCaptcha.setText("获取验证码");
					tv_getCaptcha.setClickable(true);
				} else {
					tv_getCaptcha.setText(String.valueOf(msg.arg1) + "s");
				}
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// It sleeps before each send, giving 61 messages from 60 down to 0 over about 61
			// seconds.
			for (int i = 60; i >= 0; i--) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
		}
	};
}
