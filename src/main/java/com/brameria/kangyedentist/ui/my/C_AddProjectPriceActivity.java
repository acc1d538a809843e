/*
 * Collects a clinic price item's name, price and unit, validates them and posts them under the
 * logged-in clinic's id from App.c_userInfo. A currency label is shown only while the price field
 * has text. On success the "c_isAddProject" preference is set to true and the screen closes; on a
 * validation failure a prompt is shown and nothing is sent.
 */
package com.brameria.kangyedentist.ui.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

public class C_AddProjectPriceActivity extends BaseActivity {

	private View titlebar_left;
	private EditText et_name;
	private EditText et_price;
	private TextView tv_currency;
	private EditText et_unit;
	private Button bt_save;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_addprojectprice);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		et_name = (EditText) findViewById(R.id.et_name);
		et_price = (EditText) findViewById(R.id.et_price);
		et_unit = (EditText) findViewById(R.id.et_unit);
		tv_currency = (TextView) findViewById(R.id.tv_currency);
		bt_save = (Button) findViewById(R.id.bt_save);

		titlebar_left.setOnClickListener(this);
		bt_save.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// Runs on every edit: any text shows the currency label, and an emptied field hides it
		// with GONE so it takes no space.
		et_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0) {
					tv_currency.setVisibility(View.VISIBLE);
				} else {
					tv_currency.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			// Values are not trimmed, so whitespace-only input passes the empty checks below. The
			// checks run name, price, unit and stop at the first empty one.
			String name = et_name.getText().toString();
			String price = et_price.getText().toString();
			String unit = et_unit.getText().toString();

			if (TextUtils.isEmpty(name)) {
				ToastUtils("请输入项目名称");
				return;
			}

			if (TextUtils.isEmpty(price)) {
				ToastUtils("请输入项目价格");
				return;
			}

			if (TextUtils.isEmpty(unit)) {
				ToastUtils("请输入项目单位");
				return;
			}

			Double priceValue;
			// Parsing runs after the empty checks: "12.5" becomes 12.5, while "abc" throws and
			// reuses the enter-price prompt, so no request is sent.
			try {
				priceValue = Double.valueOf(price);
			} catch (NumberFormatException e) {
				ToastUtils("请输入项目价格");
				return;
			}

			// Needs App.c_userInfo to be set by a clinic login, since the item is tied to its id.
			PerfectInfoRequest.c_addClinicItems(new LoadingDialog(this),
					App.c_userInfo.id, priceValue, name, unit,
					new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							ToastUtils("添加项目成功");
							// The flag is set only on success; a failed request leaves the flag
							// and the screen as they were.
							SharedPrefUtils.saveBoolean("c_isAddProject", true);
							finish();
						}
					});

			break;

		case R.id.titlebar_left:
			finish();
			break;
		}
	}

}
