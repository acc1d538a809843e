/*
 * Shows a finished withdrawal's amount and bank label, both taken as strings from the "cashMoney"
 * and "bank" intent extras and put into two text views. Both the title bar's back view and the
 * finish button simply close the screen.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 * 提现明细
 */
public class CashDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private String cashMoney;// 提现金额
	private String bank;
	private TextView tv_cashMoney;
	private TextView tv_bank;
	private Button bt_finish;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// Extras are read before the layout is set; the text views receive them later in
		// dealLogicAfterInitView.
		cashMoney = intent.getStringExtra("cashMoney");
		bank = intent.getStringExtra("bank");
		setContentView(R.layout.k_activity_cashdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_cashMoney = (TextView) findViewById(R.id.tv_cashMoney);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		bt_finish = (Button) findViewById(R.id.bt_finish);
		titlebar_left.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_bank.setText(bank);
		tv_cashMoney.setText(cashMoney);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_finish:
			finish();
			break;
		}
	}
}
