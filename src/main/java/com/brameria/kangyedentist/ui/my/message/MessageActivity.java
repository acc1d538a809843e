package com.brameria.kangyedentist.ui.my.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {
	private RelativeLayout layout_precontract, layout_referral, layout_invite,
			layout_system;
	private View titlebar_left;
	private TextView tv_precontractTime, tv_precontractNum, tv_ReferralTime,
			tv_ReferralNum, tv_inviteTime, tv_inviteNum, tv_systemTime, tv_systemNUm;
	private MyBroadcastReceiver mBroadcastReceiver;
	private String str[]={"零","一","二","三","四","五","六","七","八","九","十","多"};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_message);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_precontract = (RelativeLayout) findViewById(R.id.layout_precontract);
		layout_referral = (RelativeLayout) findViewById(R.id.layout_referral);
		layout_invite = (RelativeLayout) findViewById(R.id.layout_invite);
		layout_system = (RelativeLayout) findViewById(R.id.layout_system);
		tv_precontractTime = (TextView) findViewById(R.id.tv_precontractTime);
		tv_precontractNum = (TextView) findViewById(R.id.tv_precontractNum);
		tv_ReferralTime = (TextView) findViewById(R.id.tv_ReferralTime);
		tv_ReferralNum = (TextView) findViewById(R.id.tv_ReferralNum);
		tv_inviteTime = (TextView) findViewById(R.id.tv_inviteTime);
		tv_inviteNum = (TextView) findViewById(R.id.tv_inviteNum);
		tv_systemTime = (TextView) findViewById(R.id.tv_systemTime);
		tv_systemNUm = (TextView) findViewById(R.id.tv_systemNUm);

		titlebar_left.setOnClickListener(this);
		layout_precontract.setOnClickListener(this);
		layout_referral.setOnClickListener(this);
		layout_invite.setOnClickListener(this);
		layout_system.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (App.identity == 1) {
			layout_referral.setVisibility(View.GONE);
		}
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		data();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_invite:
			startActivity(new Intent(this, InviteMessageActivity.class));
			break;
		case R.id.layout_precontract:
			startActivity(new Intent(this, PrecontractMessageActivity.class));
			break;
		case R.id.layout_referral:
			startActivity(new Intent(this, ReferralMessageActivity.class));
			break;
		case R.id.layout_system:
			startActivity(new Intent(this, SystemMessageActivity.class));
			break;
		default:
			break;
		}
	}

	public void data() {
		if (App.PrecontractMessage == 0) {
			tv_precontractNum.setText("没有新消息");
		} else if (App.PrecontractMessage > 0 && App.PrecontractMessage <= 10) {
			tv_precontractNum.setText("您有" + str[App.PrecontractMessage] + "条预约消息");
		}else {
			tv_precontractNum.setText("您有" + str[11] + "条预约消息");
		}
		if (!TextUtils.isEmpty(App.PrecontractMessageTime)) {
			tv_precontractTime.setText(App.PrecontractMessageTime);
		} else {
			tv_precontractTime.setText(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date(System
					.currentTimeMillis())));
		}
		if (App.ReferralMessage == 0) {
			tv_ReferralNum.setText("没有新消息");
		} else if (App.ReferralMessage > 0 && App.ReferralMessage <= 10) {
			tv_ReferralNum.setText("您有" + str[App.ReferralMessage] + "条转诊消息");
		} else {
			tv_ReferralNum.setText("您有" + str[11] + "条转诊消息");
		}
		if (!TextUtils.isEmpty(App.ReferralMessageTime)) {
			tv_ReferralTime.setText(App.ReferralMessageTime);
		} else {
			tv_ReferralTime.setText(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date(System
					.currentTimeMillis())));
		}

		if (App.InviteMessage == 0) {
			tv_inviteNum.setText("没有新消息");
		} else if (App.InviteMessage > 0 && App.InviteMessage <= 10) {
			tv_inviteNum.setText("您有" + str[App.InviteMessage] + "条邀请消息");
		} else {
			tv_inviteNum.setText("您有" + str[11] + "条邀请消息");
		}
		if (!TextUtils.isEmpty(App.InviteMessageTime)) {
			tv_inviteTime.setText(App.InviteMessageTime);
		} else {
			tv_inviteTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis())));
		}

		if (App.SystemMessage == 0) {
			tv_systemNUm.setText("没有新消息");
		} else if (App.SystemMessage > 0 && App.SystemMessage <= 10) {
			tv_systemNUm.setText("您有" + str[App.SystemMessage] + "条系统消息");
		} else {
			tv_systemNUm.setText("您有" + str[11] + "条系统消息");
		}
		if (!TextUtils.isEmpty(App.SystemMessageTime)) {
			tv_systemTime.setText(App.SystemMessageTime);
		} else {
			tv_systemTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis())));
		}

	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			data();

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
