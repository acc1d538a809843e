/*
 * Form that binds a bank card for a doctor account (App.identity 0) or a clinic account
 * (App.identity 1). The bank and city are picked in child screens opened with
 * startActivityForResult, and onActivityResult stores them in bankName, bank_id and cityName.
 * Requesting a code starts countThread on success; the thread posts one message per second to
 * handler, which updates and finally re-enables the code button. Submitting checks the fields in a
 * fixed order, then calls the insert request for the current identity and closes on success.
 * onDestroy interrupts the thread and clears pending messages.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.register.AddressActivity;

/**
 * @description 添加银行卡页面
 */
public class AddBankCardActivity extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	/**
	 * Set only from the SelectBanksActivity result; stays null until a bank is chosen, which
	 * blocks submit.
	 */
	private String bankName;
	private EditText et_realname;
	private EditText et_cardNum;
	private RelativeLayout layout_selectBank;
	private RelativeLayout layout_selectCity;
	private TextView tv_address;
	private TextView tv_bank;
	private EditText et_branchInfo;
	private TextView tv_getCapacha;
	private EditText et_capacha;
	private TextView tv_mobile;
	/**
	 * Set only from the AddressActivity result; only the city, not the province, is sent with the
	 * card.
	 */
	private String cityName;
	/**
	 * Defaults to 0 when the result carries no "id" extra.
	 */
	private int bank_id;
	/**
	 * Kept so onDestroy can interrupt a countdown still running.
	 */
	private Thread countThread;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_bankcard);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_cardNum = (EditText) findViewById(R.id.et_cardNum);
		layout_selectBank = (RelativeLayout) findViewById(R.id.layout_selectBank);
		layout_selectCity = (RelativeLayout) findViewById(R.id.layout_selectCity);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_branchInfo = (EditText) findViewById(R.id.et_branchInfo);
		tv_getCapacha = (TextView) findViewById(R.id.tv_getCapacha);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		et_capacha = (EditText) findViewById(R.id.et_capacha);
		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_selectBank.setOnClickListener(this);
		layout_selectCity.setOnClickListener(this);
		tv_getCapacha.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// For any identity other than 0 or 1 the mobile stays blank, and both submit and the code
		// button do nothing.
		if (App.identity == 0) {
			tv_mobile.setText(App.d_userInfo.mobile);
		} else if (App.identity == 1) {
			tv_mobile.setText(App.c_userInfo.clinic_mobile);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			String realname = et_realname.getText().toString().trim();
			String cardNum = et_cardNum.getText().toString().trim();
			String branchInfo = et_branchInfo.getText().toString().trim();
			String capacha = et_capacha.getText().toString().trim();
			// Only the first empty field in this order is reported; bank and city count as empty
			// until their child screens have returned a value.
			if (TextUtils.isEmpty(realname)) {
				ToastUtils("请输入真实姓名");
			} else if (TextUtils.isEmpty(cardNum)) {
				ToastUtils("请输入卡号");
			} else if (TextUtils.isEmpty(bankName)) {
				ToastUtils("请选择开户行");
			} else if (TextUtils.isEmpty(cityName)) {
				ToastUtils("请选择开户行所在城市");
			} else if (TextUtils.isEmpty(branchInfo)) {
				ToastUtils("请输入支行信息");
			} else if (TextUtils.isEmpty(capacha)) {
				ToastUtils("请输入验证码");
			} else {
				if (App.identity == 0) {
					MyPurseResquest.d_insertCards(new LoadingDialog(this), App.d_userInfo.id, realname, bank_id,
							bankName, cityName, branchInfo, cardNum, capacha, new ErrorCallBack() {

								@Override
								public void onSuccess(String json) {
									AddBankCardActivity.this.ToastUtils("添加银行卡成功");
									AddBankCardActivity.this.finish();
								}
							});
				} else if (App.identity == 1) {
					MyPurseResquest.c_insertCards(new LoadingDialog(this), App.c_userInfo.id, realname, bank_id,
							bankName, cityName, branchInfo, cardNum, capacha, new ErrorCallBack() {

								@Override
								public void onSuccess(String json) {
									AddBankCardActivity.this.ToastUtils("添加银行卡成功");
									AddBankCardActivity.this.finish();
								}
							});
				}
			}
			break;
		// 选择银行
		case R.id.layout_selectBank:
			startActivityForResult(new Intent(this, SelectBanksActivity.class), 10002);
			break;
		// 选择城市
		case R.id.layout_selectCity:
			startActivityForResult(new Intent(this, AddressActivity.class), 10001);
			break;
		// 获取验证码
		case R.id.tv_getCapacha:
			if (App.identity == 0) {
				MyPurseResquest.d_getCardBindCapacha(new LoadingDialog(this), App.d_userInfo.id, new ErrorCallBack() {

					@Override
					public void onSuccess(String json) {
						AddBankCardActivity.this.ToastUtils("发送验证码成功，请查收");
						// The button stays unclickable until handler receives the final count of
						// 0, so a second request cannot start a second countdown thread.
						tv_getCapacha.setClickable(false);
						countThread = new Thread(runnable);
						countThread.start();
					}
				});
			} else if (App.identity == 1) {
				MyPurseResquest.c_getCardBindCapacha(new LoadingDialog(this), App.c_userInfo.id, new ErrorCallBack() {

					@Override
					public void onSuccess(String json) {
						AddBankCardActivity.this.ToastUtils("发送验证码成功，请查收");
						tv_getCapacha.setClickable(false);
						countThread = new Thread(runnable);
						countThread.start();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddressActivity answers with result code 20001 and the extras provinceName and cityName;
		// the province is only displayed.
		if (requestCode == 10001 && resultCode == 20001 && data != null) {
			String provinceName = data.getStringExtra("provinceName");
			cityName = data.getStringExtra("cityName");
			tv_address.setText(provinceName + " " + cityName);

		}

		// SelectBanksActivity answers with result code 10000 and the extras "bank" and "id".
		if (requestCode == 10002 && resultCode == 10000 && data != null) {
			bankName = data.getStringExtra("bank");
			bank_id = data.getIntExtra("id", 0);
			tv_bank.setText(bankName);
		}
	}

	@Override
	protected void onDestroy() {
		if (countThread != null) {
			// Interrupting makes Thread.sleep throw, and run returns at once.
			countThread.interrupt();
		}
		// Drops countdown messages already queued so none reach the views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created without a Looper argument while the activity is constructed, so it binds to the main
	 * thread; messages sent from countThread are handled there, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int t = msg.arg1;
				// A count of 0 is the last message; it restores the label and makes the button
				// clickable again.
				if (t == 0) {
					tv_getCapacha.setText("获取验证码");
					tv_getCapacha.setClickable(true);
				} else {
					tv_getCapacha.setText(t + "");
				}
				break;
			default:
				break;
			}
		}
	};

	// 验证码倒计时，每秒更新一次按钮文字
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Counts 60 down to 0, sending one message after each one-second sleep. So 60 shows
			// after the first second and the label returns after about 61 seconds. An interrupt
			// stops the countdown.
			for (int i = 60; i >= 0; i--) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 0;
				// arg1 carries the remaining seconds, which handler shows as the button text.
				message.arg1 = i;
				handler.sendMessage(message);
			}
		}
	};
}
