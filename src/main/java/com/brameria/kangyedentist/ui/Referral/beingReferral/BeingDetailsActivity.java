/*
 * Shows one referral appointment and lets the current dentist accept or refuse it.
 * setContentLayout reads the appId and type extras, and dataRequest uses them to fetch the order
 * into response. It then fills in the patient, clinic, doctor and visit views, and chooses which
 * action controls to show from transferedDentistId and appStatus. Confirm and cancel both need the
 * agreement checkbox ticked, ask again in a ContentDialog, and then send status 6 or 7 for
 * response.app.id. A receiver registered in dealLogicBeforeInitView re-runs dataRequest on
 * matching broadcasts and is unregistered in onDestroy.
 */
package com.brameria.kangyedentist.ui.Referral.beingReferral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.BigPictureActivity;
import com.brameria.kangyedentist.ui.D_AgreementActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.Referral.ReferralDoctorsDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 申请转诊的详情
 * 
 */
public class BeingDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private LinearLayout layout_isAffirm;
	private Button bt_affirm;
	private Button bt_confirm;
	private Button bt_cancel;
	private ImageView iv_avatar;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appTime;
	private LevelLayout layout_appItem;
	private LevelLayout layout_price;
	private LevelLayout layout_clinicName;
	private TextView tv_address;
	private LevelLayout layout_clinicPhone;
	private RelativeLayout layout_referralDoctor;
	private ImageView iv_doctorAvatar;
	private CheckBox cb_agreement;
	private LinearLayout layout_agreement;
	private LinearLayout layout_firstAppt;
	private TextView tv_sickDescp;
	private LinearLayout layout_sickImg;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	private LinearLayout layout_clause;

	private TextView tv_agreement;

	/**
	 * Registered in dealLogicBeforeInitView and unregistered in onDestroy; each broadcast with
	 * type "2" triggers a fresh fetch.
	 */
	private MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * Last parsed order, null until the first fetch succeeds; the confirm, cancel and
	 * referral-doctor handlers read it.
	 */
	private OrderResponse response;
	/**
	 * Image names split from the medical record; it stays null when no description arrives, so a
	 * tap on layout_sickImg then does nothing.
	 */
	private String[] sickImgs;
	/**
	 * Order id; -1 when the extra is missing, and dataRequest then sends nothing.
	 */
	private Integer appId;
	/**
	 * Passed unchanged to selectAppsByAppId; BeingReferralFragment sets 1 only when the current
	 * dentist is not the transfer target, otherwise it defaults to -1.
	 */
	private int type;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_beingdetails);
		Intent intent = getIntent();
		appId = intent.getIntExtra("appId", -1); // 订单id
		type = intent.getIntExtra("type", -1); // 请求类型
	}

	@Override
	public void dealLogicBeforeInitView() {

		mBroadcastReceiver = new MyBroadcastReceiver();
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Same action string that BeingReferralFragment listens on, so one broadcast refreshes
		// both screens.
		intentFilter.addAction("com.brameria.kangyedentist");
		// 注册广播
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);

		layout_isAffirm = (LinearLayout) findViewById(R.id.layout_isAffirm);
		bt_affirm = (Button) findViewById(R.id.bt_affirm);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar); // 头像
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname); // 姓名
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex); // 性别
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime); // 预约时间
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem); // 预约项目
		layout_price = (LevelLayout) findViewById(R.id.layout_price); // 问诊红包
		layout_clinicName = (LevelLayout) findViewById(R.id.layout_clinicName); // 机构名称
		tv_address = (TextView) findViewById(R.id.tv_address); // 详细地址
		layout_clinicPhone = (LevelLayout) findViewById(R.id.layout_clinicPhone); // 机构电话
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp); // 病症描述
		layout_referralDoctor = (RelativeLayout) findViewById(R.id.layout_referralDoctor); // 转诊医生

		iv_doctorAvatar = (ImageView) findViewById(R.id.iv_doctorAvatar); // 医生头像
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement); // 同意按钮

		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement); // 同意按钮
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement); // 同意按钮
		tv_agreement = (TextView) findViewById(R.id.tv_agreement); // 医生协议
		layout_clause = (LinearLayout) findViewById(R.id.layout_clause); // 同意转诊协议按钮

		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt); // 初诊
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg); // 相关图片
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp); // 病症描述
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1); // 病症图片1
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2); // 病症图片2
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3); // 病症图片3

		// bt_affirm gets no listener; it only displays the waiting text chosen in dataRequest or
		// after a successful confirm.
		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		layout_referralDoctor.setOnClickListener(this);
		// Tapping the whole agreement row toggles the checkbox through the layout_agreement case.
		layout_agreement.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		dataRequest();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement:
			// 跳转到服务协议界面
			startActivity(new Intent(this, D_AgreementActivity.class));
			break;
		case R.id.titlebar_left:
			finish(); // 返回
			break;
		case R.id.bt_confirm:
			if (cb_agreement.isChecked()) {

				new ContentDialog(BeingDetailsActivity.this, "是否同意此转诊请求", "同意", "取消", new ContentCallBack() {

					@Override
					public void onCommit() {
						// Sends status 6 with the order id and the current dentist id; on success
						// the waiting state is set locally without fetching again.
						PrecontracRequest.updateTransferAppsStatus(new LoadingDialog(BeingDetailsActivity.this), 6,
								response.app.id, App.d_userInfo.id, new ErrorCallBack() {

									@Override
									public void onSuccess(String json) {
										ToastUtils("您已同意此转诊，请耐心等待患者确认");
										// Ticking and locking the box stops it from being unticked
										// once the referral has been accepted.
										cb_agreement.setChecked(true);
										cb_agreement.setClickable(false);
										bt_affirm.setVisibility(View.VISIBLE);
										layout_isAffirm.setVisibility(View.GONE);
										bt_affirm.setText("等待用户同意");
									}
								});

					}
				}).show();

			} else {
				ToastUtils("请先同意《牙医馆医生协议》");
			}
			break;
		case R.id.tv_address:
			showPopUp(tv_address.getText().toString(), v);
			break;
		case R.id.bt_cancel:
			// Refusing also needs the agreement ticked, just like confirming.
			if (cb_agreement.isChecked()) {
				new ContentDialog(BeingDetailsActivity.this, "是否拒绝此转诊请求", "拒绝", "取消", new ContentCallBack() {

					@Override
					public void onCommit() {
						// Sends status 7; on success it opens MainActivity with type 2 and page 2
						// and closes this screen.
						PrecontracRequest.updateTransferAppsStatus(new LoadingDialog(BeingDetailsActivity.this), 7,
								response.app.id, App.d_userInfo.id, new ErrorCallBack() {

									@Override
									public void onSuccess(String json) {
										ToastUtils("您已拒绝此转诊");
										Intent intent = new Intent(BeingDetailsActivity.this, MainActivity.class);
										intent.putExtra("type", 2);
										intent.putExtra("page", 2);
										startActivity(intent);
										finish();
									}
								});
					}
				}).show();
			} else {
				ToastUtils("请先同意《牙医馆医生协议》");
			}
			break;
		case R.id.layout_referralDoctor:
			// Taps that arrive before the first fetch completes are ignored.
			if (response == null) {
				break;
			}
			Intent intent = new Intent(this, ReferralDoctorsDetailsActivity.class);
			intent.putExtra("object", response.app);
			// For appType other than 3 the time is "day start-end" with one space, for example day
			// D, 09:00, 10:00 gives "D 09:00-10:00"; for type 3 it is the first ten characters of
			// treatment_time.
			if (response.app.appType != 3) {
				intent.putExtra("time",
						new StringBuilder(String.valueOf(response.app.arrangment.day)).append(" ")
								.append(response.app.arrangment.startTime).append("-").append(response.app.arrangment.endTime)
								.toString());
			} else {
				// Needs treatment_time to have at least ten characters, or substring throws.
				intent.putExtra("time", response.app.treatment_time.substring(0, 10));
			}
			startActivity(intent);
			break;
		case R.id.layout_agreement:
			// Toggles by hand, so the row and the checkbox stay in step.
			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;
		case R.id.layout_sickImg:
			// Opens the viewer only when at least one image name has been parsed.
			if (sickImgs != null && sickImgs.length != 0) {
				Intent intent1 = new Intent(this, BigPictureActivity.class);
				intent1.putExtra("imgs", sickImgs);
				startActivity(intent1);
			}
			break;

		}
	}

	public void dataRequest() {
		// Without an appId no request is made and the screen keeps its layout defaults.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, type, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {

					// Replaced on every fetch, so a refresh from the broadcast updates what the
					// click handlers read.
					response = JsonHelper.jsonToObject(json, OrderResponse.class);
					/*******************************************/
					/** 患者个人信息 *********************/
					/*******************************************/
					// 头像
					PicassoUtils.load(BeingDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ response.app.user.avatar,
							iv_avatar, R.drawable.k_icon_default_side_1);

					// 姓名
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						// An empty nickname falls back to a fixed placeholder label.
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}

					// 性别
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}

					// 预约时间
					if (response.app.appType != 3) {
						// Same shape as the referral-doctor time string, but with two spaces after
						// the day.
						layout_appTime.setContent(new StringBuilder(String.valueOf(response.app.arrangment.day))
								.append("  ").append(response.app.arrangment.startTime).append("-")
								.append(response.app.arrangment.endTime).toString());
					} else { // 会诊显示就诊时间
						layout_appTime.setContent(response.app.treatment_time.substring(0, 10));
					}

					// 机构名称
					layout_clinicName.setContent(response.app.clinic.name);
					// 详细位置
					tv_address.setText(response.app.clinic.address);
					// 联系方式
					layout_clinicPhone.setContent(response.app.clinic.phone);

					/*******************************************/
					/** 网约医生信息 *********************/
					/*******************************************/
					// 头像
					PicassoUtils.load(BeingDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ response.app.dentist.avatar,
							iv_doctorAvatar, R.drawable.k_icon_default_side_1);

					// The viewer is not the receiving dentist: status 5 and 6 each show a
					// read-only waiting label, and the agreement is shown as ticked and locked
					// whatever the status.
					if (!App.d_userInfo.id.equals(response.app.transferedDentistId)) {
						if (response.app.appStatus == 5) {
							layout_clause.setVisibility(View.GONE);
							bt_affirm.setText("等待医生确认");
							bt_affirm.setVisibility(View.VISIBLE);
							layout_isAffirm.setVisibility(View.GONE);
						} else if (response.app.appStatus == 6) {
							layout_clause.setVisibility(View.GONE);
							bt_affirm.setText("等待患者确认");
							bt_affirm.setVisibility(View.VISIBLE);
							layout_isAffirm.setVisibility(View.GONE);
						}
						// Applies to every status in this branch, so the box is locked even when
						// neither status matches.
						cb_agreement.setChecked(true);
						cb_agreement.setClickable(false);
					} else {
						// The viewer is the receiving dentist: only status 5 shows the clause and
						// the confirm/cancel pair; status 6 shows the waiting label; other
						// statuses leave the layout visibility unchanged.
						if (response.app.appStatus == 5) {
							layout_clause.setVisibility(View.VISIBLE);

							bt_affirm.setVisibility(View.GONE);
							layout_isAffirm.setVisibility(View.VISIBLE);

						} else if (response.app.appStatus == 6) {
							layout_clause.setVisibility(View.GONE);
							bt_affirm.setText("等待患者确认");
							bt_affirm.setVisibility(View.VISIBLE);
							layout_isAffirm.setVisibility(View.GONE);
						}
					}

					/*******************************************/
					/** 就诊信息 *********************/
					/*******************************************/
					// 预约项目
					layout_appItem.setContent(response.app.appItem);
					// 问诊红包
					layout_price.setContent(response.app.dentist.diagnoseFee + "元");
					/**
					 * 初复诊信息
					 */
					if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {

						tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						// 病症图片
						sickImgs = response.app.medicalRecord.sickImgs.split(",");
						// An empty sickImgs string still splits into one empty element, which the
						// inner isEmpty check catches.
						if (sickImgs.length >= 1) {
							if (!TextUtils.isEmpty(sickImgs[0])) {
								PicassoUtils.load(BeingDetailsActivity.this,
										"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
												+ sickImgs[0],
										iv_sickImg_1, R.drawable.k_icon_default_side_1);
							}
						}
						if (sickImgs.length >= 2) {
							if (!TextUtils.isEmpty(sickImgs[1])) {
								PicassoUtils.load(BeingDetailsActivity.this,
										"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
												+ sickImgs[1],
										iv_sickImg_2, R.drawable.k_icon_default_side_1);
							}
						}
						if (sickImgs.length >= 3) {
							if (!TextUtils.isEmpty(sickImgs[2])) {
								PicassoUtils.load(BeingDetailsActivity.this,
										"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
												+ sickImgs[2],
										iv_sickImg_3, R.drawable.k_icon_default_side_1);
							}
						}
					} else {
						// Hides the whole first-visit section and skips image loading when there
						// is no description.
						layout_firstAppt.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in dealLogicBeforeInitView.
		unregisterReceiver(mBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the type extra is checked here; unlike the fragment, the status extra is
			// ignored.
			if ("2".equals(intent.getStringExtra("type"))) { // 更新订单
				dataRequest();
			}
		}
	}
}
