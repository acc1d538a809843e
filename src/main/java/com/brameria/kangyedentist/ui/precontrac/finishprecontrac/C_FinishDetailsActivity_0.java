/*
 * Shows the details of one finished appointment, looked up by the appointment id passed in the
 * launching intent. The detail request runs once after the views are bound, and again whenever a
 * broadcast with the listened-for action carries type "1". The request callback writes straight
 * into the views that initView binds, so those views must exist before a response arrives. The
 * receiver registered in dealLogicBeforeInitView is the same instance that onDestroy unregisters.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 已完成预约——电话预约详情
 */
public class C_FinishDetailsActivity_0 extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appTime;
	private LevelLayout layout_state;
	private LevelLayout layout_appItem;
	private LevelLayout layout_price;
	private ImageView iv_avatar;
	/**
	 * Stays -1 when the launching intent has no "appId" extra; dataRequest then sends nothing.
	 */
	private int appId;
	/**
	 * Holds the most recently parsed order and is replaced on each successful request.
	 */
	private OrderResponse response;
	/**
	 * Kept as a field so that onDestroy can unregister the same instance that was registered.
	 */
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_finishdetails_0);
		Intent intent=getIntent();
		appId = intent.getIntExtra("appId", -1);

	}
	@Override
	public void dealLogicBeforeInitView() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts sent with this exact action string reach the receiver.
		intentFilter.addAction("com.brameria.kangyedentist");
		this.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_state = (LevelLayout) findViewById(R.id.layout_state);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		// The activity itself is the click listener, and clicks are handled in onClickEvent.
		titlebar_left.setOnClickListener(this);
	}
	
	
	@Override
	public void dealLogicAfterInitView() {
		dataRequest();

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
	/**
	 * Fetches the order for appId and fills every row from the parsed response inside the success
	 * callback, so a repeated call simply overwrites the rows that were shown before.
	 */
	public  void dataRequest(){
		if (appId!=-1) {
			//订单详情
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, new ErrorCallBack() {
				@Override
				public void onSuccess(String result) {
					response=JsonHelper.jsonToObject(result, OrderResponse.class);
					//患者头像
					PicassoUtils.load(C_FinishDetailsActivity_0.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+response.app.user.avatar, iv_avatar, R.drawable.k_icon_default_side_1);
					//患者昵称
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					}else {
						layout_nickname.setContent("暂无姓名");
					}
					//性别
					if (response.app.user.sex==0) {
						layout_sex.setContent("男");
					}else if (response.app.user.sex==1) {
						layout_sex.setContent("女");
					}
					//就诊时间
					layout_appTime.setContent(response.app.arrangment.day+" "+response.app.arrangment.startTime);
					//咨询项目    0：初诊 ，1：复诊
					if (response.app.isFirstAppt==0) {
						layout_appItem.setContent("初诊");
					}else if (response.app.isFirstAppt==1) {
						layout_appItem.setContent(response.app.appItem);
						layout_price.setVisibility(View.VISIBLE);
						layout_price.setContent(response.app.price+"元");
					}
					//订单状态  
					CommonTools.orderStatus(layout_state, response.app.orderStatus);
				}
			});
		}
	}
	
	/**
	 * Reloads the details only when the broadcast's "type" extra equals "1". Any other value, or a
	 * missing extra, is ignored.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if ("1".equals(type)) {
				dataRequest();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in dealLogicBeforeInitView.
		this.unregisterReceiver(mBroadcastReceiver);
	}

}
