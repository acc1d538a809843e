/*
 * Doctor login form. It requires a non-empty phone number and password, calls
 * LoginRequest.d_login, and on success stores the dentist info, the hasArr value and identity 0 in
 * App's static fields before opening MainActivity. The shared "identity", "account" and "pwd"
 * preferences prefill the form in onResume only when the saved identity is "0". The checkbox and
 * save-password row come from the host activity's layout. registerInfo lets other code fill the
 * form directly.
 */
package com.brameria.kangyedentist.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.LoginRequest;
import com.brameria.kangyedentist.net.response.LoginResponse;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

/**
 * 医生登录
 * 
 */
@SuppressLint("NewApi")
public class D_LoginFragment extends BaseFragment {
	private EditText et_phone;
	private EditText et_pwd;
	private Button bt_login;
	/**
	 * This keeps the inflated view; initView receives the same view as a parameter.
	 */
	private View view;
	private String mobile;
	private String pwd;
	private LinearLayout layout_savePwd;
	private CheckBox cb_agreement;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.k_fragment_doctorlogin, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		bt_login = (Button) view.findViewById(R.id.bt_login);
		// These are activity views, so the host layout must contain them; cb_agreement is read
		// when login succeeds.
		layout_savePwd = (LinearLayout) getActivity().findViewById(R.id.layout_savePwd);
		cb_agreement = (CheckBox) getActivity().findViewById(R.id.cb_agreement);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The form is prefilled only for a saved doctor identity with a non-empty account; the
		// password is also filled only if stored non-empty.
		if("0".equals(SharedPrefUtils.readString("identity"))){
			if(!TextUtils.isEmpty(SharedPrefUtils.readString("account"))){
				et_phone.setText(SharedPrefUtils.readString("account"));
				if (!TextUtils.isEmpty(SharedPrefUtils.readString("pwd"))) {
					et_pwd.setText(SharedPrefUtils.readString("pwd"));
				}
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			mobile = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请输入手机号码");
			} else if (TextUtils.isEmpty(pwd)) {
				ToastUtils("请输入密码");
			} else {
				LoginRequest.d_login(new LoadingDialog(getActivity()), mobile, pwd, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
						App.d_userInfo = response.dentist;
						App.hasArr = response.hasArr;
						App.identity = 0;
						// Identity "0" is saved either way. Unchecked, account and pwd become "",
						// erasing any login saved earlier by either form.
						if(cb_agreement.isChecked()){
							SharedPrefUtils.saveString("identity", "0");
							SharedPrefUtils.saveString("account", mobile);
							SharedPrefUtils.saveString("pwd", pwd);
						}else {
							SharedPrefUtils.saveString("identity", "0");
							SharedPrefUtils.saveString("account", "");
							SharedPrefUtils.saveString("pwd", "");
						}
						//跳转到新页面
						if (getActivity() == null) {
							return;
						}
						getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
						getActivity().finish();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This writes straight into the fields, so it must be called after initView has assigned
	 * et_phone and et_pwd. A later onResume prefill can overwrite these values when a doctor
	 * account is saved.
	 */
	public void registerInfo(String mobile, String pwd) {
		et_phone.setText(mobile);
		et_pwd.setText(pwd);
	}

}
