/*
 * Shows the details of one finished appointment: patient name, sex, phone, appointment day and the
 * treating dentist. The appointment id and transfer flag are read from the launching intent, then
 * dataRequest fetches the order and fills the rows. A broadcast receiver is registered before the
 * views are set up and unregistered in onDestroy; a broadcast whose "type" extra is "1" triggers a
 * reload. The parsed order is kept in a field, so the doctor-details row can pass it on to the
 * next screen.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_FinishDetailsActivity_3 extends BaseActivity {

	/** 头像 */
	private ImageView iv_avatar;

	/** 患者昵称 */
	private LevelLayout layout_nickname;
	/** 患者性别 */
	private LevelLayout layout_sex;
	/** 患者电话 */
	private LevelLayout layout_mobile;
	/** 预约时间 */
	private LevelLayout layout_appTime;
	/** 预约状态 */
	private LevelLayout layout_state;

	/** 治疗主任医师 */
	private LinearLayout layout_doctor;
	/** 医生姓名 */
	private LevelLayout layout_doctorName;
	/** 职称 */
	private LevelLayout layout_doctorTechnical;
	/** 联系电话 */
	private LevelLayout layout_doctorPhone;
	/** 查看详情 */
	private RelativeLayout layout_doctorDetails;

	/** 返回按钮 */
	private View titlebar_left;
	/**
	 * Appointment id from the intent, or -1 when the extra is missing; with -1, dataRequest sends
	 * no request and the screen stays empty.
	 */
	private int appId;
	/**
	 * Most recent parsed order; null until the first request succeeds, which is why the
	 * doctor-details click checks it first.
	 */
	private OrderResponse response;
	private MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Forwarded unchanged to the request; -1 when the launching intent did not supply it.
	 */
	private int isTransfer;
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_finishdetails_3);
		Intent intent = getIntent();
		appId = intent.getIntExtra("appId", -1);
		isTransfer = intent.getIntExtra("isTransfer", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Must stay paired with the unregisterReceiver call in onDestroy; registering without
		// unregistering leaks the receiver past this activity.
		this.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void initView() {

		titlebar_left = findViewById(R.id.titlebar_left);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_state = (LevelLayout) findViewById(R.id.layout_state);
		layout_doctorName = (LevelLayout) findViewById(R.id.layout_doctorName);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		layout_doctorTechnical = (LevelLayout) findViewById(R.id.layout_doctorTechnical);
		layout_doctorPhone = (LevelLayout) findViewById(R.id.layout_doctorPhone);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);

		layout_doctor = (LinearLayout) findViewById(R.id.layout_doctor);
		layout_doctorDetails = (RelativeLayout) findViewById(R.id.layout_doctorDetails);

		// Both views use this activity as their listener, so their taps end up in onClickEvent
		// below.
		titlebar_left.setOnClickListener(this);
		layout_doctorDetails.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		dataRequest();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_doctorDetails: // 查看详情
			// Ignores taps before data has arrived, because the extras below read from the loaded
			// order.
			if (response == null) {
				break;
			}
			Intent intent = new Intent(C_FinishDetailsActivity_3.this, C_PrecontracDoctorDetailsActivity.class);
			intent.putExtra("object", response.app);
			// Passes only the first ten characters of the treatment time as the "time" extra, the
			// same cut used for the appointment row.
			intent.putExtra("time", response.app.treatment_time.subSequence(0, 10));
			startActivity(intent);
			break;
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求数据
	 */
	public void dataRequest() {
		// Without a valid id there is nothing to look up, so no loading dialog is shown and no
		// request is sent.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(C_FinishDetailsActivity_3.this), appId, isTransfer,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String jsonString) {
							// Replaces the stored order on each reload, so later taps on doctor
							// details use the newest data.
							response = JsonHelper.jsonToObject(jsonString, OrderResponse.class);
							PicassoUtils.load(C_FinishDetailsActivity_3.this,
									"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar,
									iv_avatar, R.drawable.k_icon_default_side_1);
							if (!TextUtils.isEmpty(response.app.user.nickname)) {
								layout_nickname.setContent(response.app.user.nickname);
							} else {
								layout_nickname.setContent("暂无姓名");
							}

							// Only 0 and 1 are mapped; any other value leaves the sex row as it
							// was.
							if (response.app.user.sex == 0) {
								layout_sex.setContent("男");
							} else if (response.app.user.sex == 1) {
								layout_sex.setContent("女");
							}
							layout_mobile.setContent(response.app.user.mobile);
							// Keeps the first ten characters of treatment_time and appends a note
							// that the exact time is arranged offline.
							layout_appTime.setContent(response.app.treatment_time.substring(0, 10) + " 时间线下沟通");

							layout_doctorName.setContent(response.app.dentist.realname);
							layout_doctorTechnical.setContent(response.app.dentist.technicalTitle);
							layout_doctorPhone.setContent(response.app.dentist.mobile);

						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in dealLogicBeforeInitView so no broadcasts arrive after
		// the activity is destroyed.
		this.unregisterReceiver(mBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String style = intent.getStringExtra("type");
			// Only type "1" causes a refetch; any other or missing type is ignored, and calling
			// equals on the literal keeps a null extra from throwing.
			if ("1".equals(style)) {
				dataRequest();
			}
		}
	}
}
