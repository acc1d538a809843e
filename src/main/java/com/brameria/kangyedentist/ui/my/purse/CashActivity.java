/*
 * Collects a withdrawal request made of an amount, a bank card picked from a dialog filled with
 * the user's cards from the server, and an SMS code the server sends on request. App.identity 0
 * selects the d_ requests and App.d_userInfo, and identity 1 selects the c_ requests and
 * App.c_userInfo. On submit, the inputs are checked locally and then the server is asked whether a
 * wallet password exists. If it does, the screen hands bank, bank_Id, capacha and cashMoney to
 * CashVerifyActivity and closes; if not, it opens password setup. After a code is sent, a
 * background thread runs a countdown and posts ticks to the handler, which updates the code
 * button; onDestroy stops both.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.BankCardBean;
import com.brameria.kangyedentist.callBack.BankCallBack;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.SelectBankDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyPurseResquest;
import com.brameria.kangyedentist.net.request.PwdManagerRequest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.pwdmanager.UpdateNewPwdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现界面
 */
public class CashActivity extends BaseActivity {
	private EditText et_cashMoney;
	private EditText et_capacha;
	private Button bt_submit;
	private RelativeLayout layout_bank;
	private TextView tv_bank;
	private View titlebar_left;
	/**
	 * Balance string from the launching intent's "remainMoney" extra; it is shown as the amount
	 * hint and is the upper limit checked on submit.
	 */
	private String remainMoney;
	/**
	 * Display label for the chosen card, built as bank name plus the card's last four characters
	 * in brackets; it is forwarded as the "bank" extra.
	 */
	private String bank;
	/**
	 * -1 means no card has been picked yet, and submit refuses to continue until the picker
	 * callback stores a real id.
	 */
	private int bank_Id = -1;
	/**
	 * Holds the card list for the picker dialog; it is cleared and refilled from the server each
	 * time the bank row is tapped.
	 */
	private List<BankCardBean> list;
	private TextView tv_getCapacha;
	private TextView tv_mobile;
	/**
	 * Kept so onDestroy can interrupt a countdown that is still running.
	 */
	private Thread countThread;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_cash);
		remainMoney = getIntent().getStringExtra("remainMoney");
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<BankCardBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_bank = (RelativeLayout) findViewById(R.id.layout_bank);
		et_cashMoney = (EditText) findViewById(R.id.et_cashMoney);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_getCapacha = (TextView) findViewById(R.id.tv_getCapacha);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		et_capacha = (EditText) findViewById(R.id.et_capacha);
		titlebar_left.setOnClickListener(this);
		layout_bank.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_getCapacha.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (!TextUtils.isEmpty(remainMoney)) {
			et_cashMoney.setHint("账户余额" + remainMoney + "元");
		}
		// Chooses which user record supplies the phone number shown; any identity other than 0 or
		// 1 leaves the view as the layout defines it.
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
		// The button is disabled and the countdown started only in onSuccess, so a failed code
		// request leaves the button usable for another try.
		case R.id.tv_getCapacha:
			if (App.identity == 0) {
				MyPurseResquest.d_getWithdrawCapacha(new LoadingDialog(this),
						App.d_userInfo.id, new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						ToastUtils("发送验证码成功，请查收");
						tv_getCapacha.setClickable(false);
						countThread = new Thread(runnable);
						countThread.start();
					}
				});
			} else if (App.identity == 1) {
				MyPurseResquest.c_getWithdrawCapacha(new LoadingDialog(this),
						App.c_userInfo.id, new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						ToastUtils("发送验证码成功，请查收");
						tv_getCapacha.setClickable(false);
						countThread = new Thread(runnable);
						countThread.start();
					}
				});
			}
			break;
		case R.id.layout_bank:
			if (App.identity == 0) {
				// A null dialog is passed here, so no loading dialog appears while the card list
				// loads.
				MyPurseResquest.d_selectCards(null, App.d_userInfo.id,
						new ErrorCallBack() {
							@Override
							public void onSuccess(String result) {
								list.clear();
								MyPurseResponse response = JsonHelper
										.jsonToObject(result,
												MyPurseResponse.class);
								list.addAll(response.cards);
								new SelectBankDialog(CashActivity.this, list,
										new BankCallBack() {

											@Override
											public void value(String bankName,
													String cardNum,
													int bankId) {
												CashActivity.this.bank_Id = bankId;
												// Example: bankName "Bank" with cardNum
												// "6222020012345678" gives the label "Bank(5678)"
												// from the last four characters.
												bank = bankName + "("
														+ cardNum.substring(
																cardNum.length() - 4,
																cardNum.length())
														+ ")";
												tv_bank.setText(bank);

											}
										}).show();
							}
						});
			} else if (App.identity == 1) {
				MyPurseResquest.c_selectCards(null, App.c_userInfo.id,
						new ErrorCallBack() {
							@Override
							public void onSuccess(String result) {
								list.clear();
								MyPurseResponse response = JsonHelper
										.jsonToObject(result,
												MyPurseResponse.class);
								list.addAll(response.cards);
								new SelectBankDialog(CashActivity.this, list,
										new BankCallBack() {

											@Override
											public void value(String bankName,
													String cardNum,
													int bankId) {
												CashActivity.this.bank_Id = bankId;
												bank = bankName
														+ "("
														+ cardNum
																.substring(
																		cardNum.length() - 4,
																		cardNum.length())
														+ ")";
												tv_bank.setText(bank);

											}
										}).show();

							}
						});
			}
			break;
		case R.id.bt_submit:
			// Both inputs are final because the password-check callbacks below copy them into the
			// next screen's intent.
			final String cashMoney = et_cashMoney.getText().toString().trim();
			final String capacha = et_capacha.getText().toString().trim();
			// The checks run in order (card, amount present, code present, amount parses, amount
			// not zero, amount within balance), and each failure shows a toast and breaks out of
			// the switch before any request is sent. For example, "abc" fails to parse and shows
			// the same prompt as an empty amount, "0.00" parses to 0 and hits the zero message,
			// and "50" against a balance of "30" is refused as insufficient.
			if (bank_Id == -1) {
				ToastUtils("请选择银行卡");
				break;
			}
			if (TextUtils.isEmpty(cashMoney)) {
				ToastUtils("请输入提现金额");
				break;
			}
			if (TextUtils.isEmpty(capacha)) {
				ToastUtils("请输入验证码");
				break;
			}
			double money;
			try {
				money = Double.valueOf(cashMoney);
			} catch (NumberFormatException e) {
				ToastUtils("请输入提现金额");
				break;
			}
			if (money == 0) {
				ToastUtils("提现金额不能为0");
				break;
			}
			if (money > Double.valueOf(remainMoney)) {
				ToastUtils("余额不足，无法提现");
				break;
			}
			if (App.identity == 0) {
				PwdManagerRequest.d_checkWalletPwdExist(new LoadingDialog(this),
						App.d_userInfo.id, new ErrorCallBack() {
							@Override
							public void onSuccess(String result) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(result,
												MyPurseResponse.class);
								// settting 0 means no wallet password is set, so the user is sent
								// to set one with type 0 while this screen stays open to return
								// to. Value 1 moves on to verification and closes this screen, and
								// any other value does nothing.
								if (response.settting == 0) {// 未设置
									Intent intent = new Intent(
											CashActivity.this,
											UpdateNewPwdActivity.class);
									intent.putExtra("type", 0);
									startActivity(intent);
								} else if (response.settting == 1) {// 已设置,跳确认页面
									Intent intent = new Intent(
											CashActivity.this,
											CashVerifyActivity.class);
									intent.putExtra("bank", bank);
									intent.putExtra("bank_Id", bank_Id);
									intent.putExtra("capacha", capacha);
									intent.putExtra("cashMoney", cashMoney);
									startActivity(intent);
									finish();
								}
							}
						});
			} else if (App.identity == 1) {
				PwdManagerRequest.c_checkWalletPwdExist(new LoadingDialog(this),
						App.c_userInfo.id, new ErrorCallBack() {
							@Override
							public void onSuccess(String result) {
								MyPurseResponse response = JsonHelper
										.jsonToObject(result,
												MyPurseResponse.class);
								if (response.settting == 0) {// 未设置
									Intent intent = new Intent(
											CashActivity.this,
											UpdateNewPwdActivity.class);
									intent.putExtra("type", 0);
									startActivity(intent);
								} else if (response.settting == 1) {// 已设置
									Intent intent = new Intent(
											CashActivity.this,
											CashVerifyActivity.class);
									intent.putExtra("bank", bank);
									intent.putExtra("bank_Id", bank_Id);
									intent.putExtra("capacha", capacha);
									intent.putExtra("cashMoney", cashMoney);
									startActivity(intent);
									finish();
								}
							}
						});
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (countThread != null) {
			countThread.interrupt();
		}
		// Drops tick messages that are already queued, so handleMessage does not update the button
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor while the activity is being created, so it is bound
	 * to the main thread's looper and handleMessage may touch views that the countdown thread
	 * cannot.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A tick of 0 is the last one; it restores the label and re-enables the button.
				// Any other tick shows the remaining seconds, e.g. 45 becomes "45s".
				if (msg.arg1 == 0) {
					tv_getCapacha.setText("获取验证码");
					tv_getCapacha.setClickable(true);
				} else {
					tv_getCapacha.setText(String.valueOf(msg.arg1) + "s");
				}
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Runs on its own thread. It sends one message per second from 60 down to 0, which is 61 ticks
	 * or about 61 seconds. An interrupt stops the countdown.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			for (int i = 60; i >= 0; i--) {
				try {
					// The sleep comes before each send, so the first "60s" label appears one
					// second after the countdown starts.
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
