/*
 * Shows a single withdrawal record received as the Serializable "details" extra. It displays the
 * amount, the order number, the card number and the withdrawal time in LevelLayout rows, followed
 * by a last-updated line. The only action is the back view, which closes the screen.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CashBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 提现记录详情界面
 */
public class CashRecordDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private CashBean bean;
	private TextView tv_moneySum;
	private LevelLayout layout_orderNum;
	private LevelLayout layout_cardNum;
	private LevelLayout layout_withdrawTime;
	private TextView tv_updateTime;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_cashrecorddetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The record must arrive as a CashBean under "details"; dealLogicAfterInitView reads bean
		// and bean.card directly.
		bean = (CashBean) getIntent().getSerializableExtra("details");
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_moneySum = (TextView) findViewById(R.id.tv_moneySum);
		layout_orderNum = (LevelLayout) findViewById(R.id.layout_orderNum);
		layout_cardNum = (LevelLayout) findViewById(R.id.layout_cardNum);
		layout_withdrawTime = (LevelLayout) findViewById(R.id.layout_withdrawTime);
		tv_updateTime = (TextView) findViewById(R.id.tv_updateTime);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_moneySum.setText(String.valueOf(bean.withdrawMoney));
		layout_orderNum.setContent(bean.orderNum);
		// String.valueOf turns the card number into text whatever field type the bean gives it.
		layout_cardNum.setContent(String.valueOf(bean.card.cardNum));
		layout_withdrawTime.setContent(String.valueOf(bean.withdrawTime));
		// The update time is shown after a fixed prefix meaning "last updated at".
		tv_updateTime.setText("最后更新于 " + bean.updateTime);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}

}
