/*
 * Displays one transfer record passed in as a serializable "details" extra: the total amount, the
 * order number, the fee, the dentist and clinic shares, and the transfer time. The bean is read
 * from the intent and its fields are written into the text view and LevelLayout rows. The only
 * action on this screen is the back button, which finishes it.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.TransferRecordsBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 转账详情页面
 */
public class TransferDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private TextView tv_moneySum;
	private LevelLayout layout_orderNum;
	private LevelLayout layout_factorage;
	private LevelLayout layout_moneyDentist;
	private LevelLayout layout_moneyClinic;
	private LevelLayout layout_transferTime;
	private TransferRecordsBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_transferdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The caller must supply a TransferRecordsBean under "details", because every field shown
		// later is read from it.
		bean = (TransferRecordsBean) getIntent().getSerializableExtra("details");
	}

	@Override
	public void initView() {

		titlebar_left = findViewById(R.id.titlebar_left);
		tv_moneySum = (TextView) findViewById(R.id.tv_moneySum);
		layout_orderNum = (LevelLayout) findViewById(R.id.layout_orderNum);
		layout_factorage = (LevelLayout) findViewById(R.id.layout_factorage);
		layout_moneyDentist = (LevelLayout) findViewById(R.id.layout_moneyDentist);
		layout_moneyClinic = (LevelLayout) findViewById(R.id.layout_moneyClinic);
		layout_transferTime = (LevelLayout) findViewById(R.id.layout_transferTime);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The total is shown as the bare number, while the fee and the two shares get the 元
		// suffix.
		tv_moneySum.setText(String.valueOf(bean.moneySum));
		layout_orderNum.setContent(bean.orderNum);
		// The fee row is filled from moneyTax.
		layout_factorage.setContent(String.valueOf(bean.moneyTax) + "元");
		layout_moneyDentist.setContent(String.valueOf(bean.moneyDentist) + "元");
		layout_moneyClinic.setContent(String.valueOf(bean.moneyClinic) + "元");
		layout_transferTime.setContent(bean.transferTime);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
}
