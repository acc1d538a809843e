/*
 * Collects a dentist's registration details, checks them on the client and submits them through
 * RegeistRequest. Tapping the captcha label requests an SMS code and starts a background countdown
 * thread. That thread's messages are applied to the label by a Handler. Province and city are
 * picked in AddressActivity, which the host activity launches with request code 10001. The host
 * passes the result back through address(), which sets the IDs that registration requires. After a
 * successful registration the account and password are saved with SharedPrefUtils and the host
 * activity is finished.
 */
package com.brameria.kangyedentist.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.RegisterSuccessDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.RegeistRequest;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.widget.LevelInput;

@SuppressLint("NewApi")
public class D_RegisterFragment extends BaseFragment {

	private LevelInput layout_name;
	private EditText et_phone;
	private EditText et_verifyCode;
	private EditText et_IDNumber;
	private EditText et_pwd;
	private Button bt_register;
	private TextView tv_getCaptcha;
	private LinearLayout layout_address;
	private TextView tv_address;

	/**
	 * Inflated root, kept after setContentLayout returns.
	 */
	private View view;
	/**
	 * The registration success callback saves this field, so it holds whatever the phone field
	 * contained when the field was last read.
	 */
	private String mobile;
	private CharSequence temp1;
	/**
	 * Stays null until address() is called; the register checks refuse to submit while either ID
	 * is null.
	 */
	private String provinceID;
	private String cityID;
	private String provinceName;
	private String cityName;
	/**
	 * Kept as a field so the asynchronous success callback can save the submitted password.
	 */
	private String pwd;
	/**
	 * Held so onDestroyView can interrupt the countdown.
	 */
	private Thread countdownThread;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.d_fragment_register, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {
		layout_name = (LevelInput) view.findViewById(R.id.layout_name);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_verifyCode = (EditText) view.findViewById(R.id.et_verifyCode);
		et_IDNumber = (EditText) view.findViewById(R.id.et_IDNumber);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		bt_register = (Button) view.findViewById(R.id.bt_register);
		tv_getCaptcha = (TextView) view.findViewById(R.id.tv_getCaptcha);
		layout_address = (LinearLayout) view.findViewById(R.id.layout_address);
		tv_address = (TextView) view.findViewById(R.id.tv_address);

		bt_register.setOnClickListener(this);
		tv_getCaptcha.setOnClickListener(this);
		layout_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.layout_address:
			// Started through the host activity, so the result arrives in
			// RegisterActivity.onActivityResult with request code 10001, which forwards it to
			// address().
			getActivity().startActivityForResult(
					new Intent(getActivity(), AddressActivity.class),
					10001);
			break;
		case R.id.tv_getCaptcha:
			mobile = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请先输入手机号码");
			} else if (mobile.length() != 11) {
				ToastUtils("手机号码应由11位数组成");
			} else {
				RegeistRequest.getCaptcha(new LoadingDialog(getActivity()),
						mobile, new ErrorCallBack() {
							@Override
							public void onSuccess(String json) {
								ToastUtils("验证码发送成功");
								// The label stays unclickable until the handler receives the
								// countdown message whose arg1 is 0.
								tv_getCaptcha.setClickable(false);
								countdownThread = new Thread(runnable);
								countdownThread.start();
							}
						});
			}
			break;
		case R.id.bt_register:
			String realname = layout_name.getContent();
			mobile = et_phone.getText().toString().trim();
			String captcha = et_verifyCode.getText().toString().trim();
			String careerLicenseNum = et_IDNumber.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			// Checks run in this order and only the first failure is shown; the request is sent
			// only when every check passes.
			if (TextUtils.isEmpty(realname)) {
				ToastUtils("请输入真实姓名");
			} else if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请输入手机号码");
			} else if (mobile.length() != 11) {
				ToastUtils("手机号码应由11位数组成");
			} else if (TextUtils.isEmpty(captcha)) {
				ToastUtils("请输入验证码");
			} else if (TextUtils.isEmpty(careerLicenseNum)) {
				ToastUtils("请输入医师执业证号");
			} else if (careerLicenseNum.length() != 27) {
				ToastUtils("医师执业证号应由27位数字组成");
			} else if (provinceID == null) {
				ToastUtils("请选择省市");;
			} else if (cityID == null) {
				ToastUtils("请选择省市");
			} else if (TextUtils.isEmpty(pwd)) {
				ToastUtils("请输入密码");
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				ToastUtils("密码应由6-20个字符组成");
			} else {
				RegeistRequest.dentist_regeist(new LoadingDialog(getActivity()),
						mobile, pwd, captcha, realname, careerLicenseNum,
						provinceID, cityID, new ErrorCallBack() {
							@Override
							public void onSuccess(String json) {
								ToastUtils("注册成功");
								SharedPrefUtils.saveString(
										"identity",
										"0");
								SharedPrefUtils.saveString(
										"account", mobile);
								SharedPrefUtils.saveString(
										"pwd",
										pwd);
								// The host activity is finished only when the dialog's commit is
								// pressed, and it passes result code 10001 back to whatever
								// started it.
								new RegisterSuccessDialog(getActivity(),
										new ContentCallBack() {
											@Override
											public void onCommit() {
												getActivity().setResult(10001);
												getActivity().finish();
											}
										}).show();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that constructed the fragment. Case 0 shows arg1 as seconds, and arg1 0 restores the
	 * original text and clickability.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 0) {
					tv_getCaptcha.setText("获取验证码");
					tv_getCaptcha.setClickable(true);
				} else {
					tv_getCaptcha.setText(String.valueOf(msg.arg1) + "s");
				}
				break;
			}
		};
	};

	// Counts down 60 seconds before another captcha can be requested
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Sleeps before each post, so the first message arrives after one second showing "60s"
			// and the last, with arg1 0, arrives after 61 seconds.
			for (int i = 60; i >= 0; i--) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Returning on interrupt is what lets onDestroyView stop the loop early.
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Interrupting wakes the sleep so run() returns. Removing queued messages keeps pending
		// updates from reaching the label after the view is destroyed.
		if (countdownThread != null) {
			countdownThread.interrupt();
			countdownThread = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Called by RegisterActivity when the address picker returns. The names are only displayed,
	 * while the IDs are what dentist_regeist receives.
	 */
	public void address(String provinceID, String cityID, String provinceName,
			String cityName) {
		this.provinceID = provinceID;
		this.cityID = cityID;
		this.provinceName = provinceName;
		this.cityName = cityName;
		tv_address.setText(provinceName + " " + cityName);
	}
}
