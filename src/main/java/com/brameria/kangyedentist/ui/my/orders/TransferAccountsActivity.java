/*
 * Sends a transfer for an order after a verification code, with the order number and an optional
 * maximum amount read from the Intent. A successful code request starts a thread that ticks once a
 * second and posts each remaining count to a Handler, which relabels the code link and re-enables
 * it at zero. onDestroy interrupts that thread and clears the Handler's queue.
 */
package com.brameria.kangyedentist.ui.my.orders;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyOrderRequest;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.purse.TransferRecordActivity;

public class TransferAccountsActivity extends BaseActivity {
	private View titlebar_left;
	private TextView tv_orderNum, tv_mobile, tv_capacha, tv_money_after_tax;
	private EditText et_capacha, et_money;
	private Button bt_affirm;
	private String orderNum;
	/**
	 * -1 is the default when no "money" extra was passed, and it means no limit is shown or
	 * checked.
	 */
	private Double money;
	/**
	 * Replaced on each successful code request, so onDestroy can interrupt only the latest thread.
	 */
	private Thread countdownThread;

	@Override
	public void setContentLayout() {
		orderNum = getIntent().getStringExtra("orderNum");
		money = getIntent().getDoubleExtra("money", -1);
		setContentView(R.layout.k_activity_transferaccounts);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);

		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_capacha = (TextView) findViewById(R.id.tv_capacha);
		et_capacha = (EditText) findViewById(R.id.et_capacha);
		et_money = (EditText) findViewById(R.id.et_money);
		bt_affirm = (Button) findViewById(R.id.bt_affirm);
		tv_money_after_tax = (TextView) findViewById(R.id.tv_money_after_tax);

		titlebar_left.setOnClickListener(this);
		tv_capacha.setOnClickListener(this);
		bt_affirm.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (!TextUtils.isEmpty(orderNum)) {
			tv_orderNum.setText(orderNum);
		}
		if (!TextUtils.isEmpty(orderNum)) {
			tv_mobile.setText(App.c_userInfo.clinic_mobile);
		}
		if (money != -1) {
			tv_money_after_tax.setText("此次转账最多可转" + money + "元");
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.tv_capacha:
			if (!TextUtils.isEmpty(orderNum)) {
				MyOrderRequest.getMoneyTransferCapacha(new LoadingDialog(this), App.c_userInfo.id, orderNum,
						new ErrorCallBack() {
							@Override
							public void onSuccess(String json) {
								ToastUtils("验证码发送成功");
								// The link stays unclickable until the countdown posts 0.
								tv_capacha.setClickable(false);
								countdownThread = new Thread(runnable);
								countdownThread.start();
							}
						});
			}
			break;
		case R.id.bt_affirm:
			String sMoney = et_money.getText().toString().trim();
			String capacha = et_capacha.getText().toString().trim();
			if (TextUtils.isEmpty(sMoney)) {
				ToastUtils("请输入转账金额");
			} else if (TextUtils.isEmpty(capacha)) {
				ToastUtils("请输入验证码");
			} else {
				double dMoney;
				// Text that Double.valueOf rejects, such as "12a", gets the same prompt as an
				// empty field, and break leaves the switch without sending.
				try {
					dMoney = Double.valueOf(sMoney);
				} catch (NumberFormatException e) {
					ToastUtils("请输入转账金额");
					break;
				}
				// With money 100.0, "150" is refused with the limit message and "80" is sent. The
				// request gets the trimmed text sMoney, not the parsed number.
				if (money != -1 && dMoney > money) {
					ToastUtils("此次转账最多可转" + money + "元");
				} else {
					MyOrderRequest.moneyTransfer(new LoadingDialog(this), App.c_userInfo.id, orderNum, capacha, sMoney,
							new ErrorCallBack() {

								@Override
								public void onSuccess(String json) {
									ToastUtils("转账成功");
									startActivity(new Intent(TransferAccountsActivity.this, TransferRecordActivity.class));
									finish();
								}
							});
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Bound to the thread that builds the activity, so handleMessage can touch views there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 0) {
					tv_capacha.setText("获取验证码");
					tv_capacha.setClickable(true);
				} else {
					tv_capacha.setText(String.valueOf(msg.arg1));
				}
				break;
			default:
				break;
			}
		};
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Sleeps before each post, so the label first reads 60 after one second and reaches 0
			// about 61 seconds after the start.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		// Drops counts already queued so that none reach the views after destroy.
		handler.removeCallbacksAndMessages(null);
	}
}
