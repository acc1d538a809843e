/*
 * Registration form that collects name, phone, mobile, sanitation licence number, password and a
 * province and city chosen in AddressActivity, validates them and sends a clinic_regeist request.
 * On success it saves identity "1", the account name and the password in shared preferences, shows
 * a success dialog and finishes the host activity with result 10002. The address comes in through
 * address(), which has to run before registering because the province and city ids are required.
 */
package com.brameria.kangyedentist.ui.register;

import android.annotation.SuppressLint;
import android.content.Intent;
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
public class C_RegisterFragment extends BaseFragment {

	private View view;

	private LevelInput layout_name;
	private EditText et_phone;
	private EditText et_mobile;
	private EditText et_pwd;

	private EditText et_sanitationLicenseNum;

	private TextView tv_address;
	private LinearLayout layout_address;

	private Button bt_register;

	/**
	 * Null until address() is called; registration is refused while either is null.
	 */
	private String provinceID;
	private String cityID;

	private String provinceName;
	private String cityName;

	/**
	 * Kept as fields because the success callback saves them after onClickEvent has returned.
	 */
	private String name;
	private String pwd;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.c_fragment_register, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {
		layout_name = (LevelInput) view.findViewById(R.id.layout_name);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_sanitationLicenseNum = (EditText) view
				.findViewById(R.id.et_sanitationLicenseNum);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		layout_address = (LinearLayout) view.findViewById(R.id.layout_address);
		bt_register = (Button) view.findViewById(R.id.bt_register);

		tv_address = (TextView) view.findViewById(R.id.tv_address);
		et_mobile = (EditText) view.findViewById(R.id.et_mobile);

		bt_register.setOnClickListener(this);
		layout_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			// Started from the activity, not the fragment, so the result with code 20001 reaches
			// the host activity's onActivityResult rather than this fragment.
			getActivity().startActivityForResult(new Intent(getActivity(),
					AddressActivity.class), 10002);
			break;
		case R.id.bt_register:
			name = layout_name.getContent();
			String phone = et_phone.getText().toString().trim();
			// mobile is not trimmed, unlike phone and pwd, so surrounding spaces count toward its
			// 11-character length.
			String mobile = et_mobile.getText().toString();
			String sanitationLicenseNum = et_sanitationLicenseNum.getText()
					.toString();
			pwd = et_pwd.getText().toString().trim();

			// Checks run in order and only the first failure is shown; the request is sent only
			// when all pass. Example: a 5-character password after trimming fails the 6 to 20
			// length rule.
			if (TextUtils.isEmpty(name)) {
				ToastUtils("请先输入诊所名称");
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtils("请先输入诊所电话");
			} else if (TextUtils.isEmpty(mobile)) {
				ToastUtils("请先输入您的手机号码");
			} else if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
				ToastUtils("手机号码应由11位数组成");
			} else if (TextUtils.isEmpty(sanitationLicenseNum)) {
				ToastUtils("请先输入诊所的卫生许可证登记号");
			} else if (provinceID == null) {
				ToastUtils("请选择省市");
			} else if (cityID == null) {
				ToastUtils("请选择省市");
			} else if (TextUtils.isEmpty(pwd)) {
				ToastUtils("请输入密码");
			} else if (!(pwd.length() >= 6 && pwd.length() <= 20)) {
				ToastUtils("密码的长度由6-20个字符组成");
			} else {
				RegeistRequest.clinic_regeist(new LoadingDialog(getActivity()),
						name, pwd, phone, mobile, sanitationLicenseNum,
						provinceID, cityID, new ErrorCallBack() {

							@Override
							public void onSuccess(String json) {
								ToastUtils("注册成功");
								// Saved under the keys identity, account and pwd; pwd is the
								// trimmed value that passed validation.
								SharedPrefUtils.saveString("identity", "1");
								SharedPrefUtils.saveString("account", name);
								SharedPrefUtils.saveString("pwd", pwd);
								new RegisterSuccessDialog(getActivity(),
										new ContentCallBack() {

											@Override
											public void onCommit() {
												// The host activity is finished with result code
												// 10002 only when the success dialog is committed.
												getActivity().setResult(10002);
												getActivity().finish();
											}
										}).show();
							}
						});
			}
			break;
		}
	}

	/**
	 * Stores the picked province and city and shows them as "province city" in tv_address; the
	 * names are only displayed, while the ids go into the request.
	 */
	public void address(String proID, String cID, String pName, String cName) {
		provinceID = proID;
		cityID = cID;
		provinceName = pName;
		cityName = cName;
		tv_address.setText(pName + " " + cName);
	}

}
