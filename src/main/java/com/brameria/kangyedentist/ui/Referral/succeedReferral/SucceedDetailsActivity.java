/*
 * Shows one referral appointment so the dentist can accept or refuse it. The appointment id and a
 * type arrive as intent extras. dealLogicAfterInitView then fetches the order by id and fills the
 * patient, time, clinic, fee and medical-record views from the parsed OrderResponse. The parsed
 * response and the split image names are kept in fields, so that later taps can open the referring
 * doctor's page, show the images full size, or post an accept or refuse status for the same
 * appointment. Accepting or refusing needs the agreement box ticked and a confirmation dialog
 * committed, and closes the screen once the server reports success.
 */
package com.brameria.kangyedentist.ui.Referral.succeedReferral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.brameria.kangyedentist.ui.Referral.ReferralDoctorsDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class SucceedDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private CheckBox cb_agreement;// 同意协议

	/**
	 * Appointment id from the intent. -1 means the extra was absent; then no request is made and
	 * every view keeps what the layout gives it.
	 */
	private Integer appId;
	/**
	 * Passed unchanged to the lookup request. The list screen sets it to 1 only for referrals
	 * whose target dentist is not the current user; otherwise it stays -1.
	 */
	private int type;
	/**
	 * Null until the lookup succeeds, which is why the referring-doctor tap checks it before use.
	 */
	private OrderResponse response;

	private ImageView iv_avatar;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appTime;
	private LevelLayout layout_appItem;
	private LevelLayout layout_price;
	private LevelLayout layout_clinicName;
	private TextView tv_address;
	private LevelLayout layout_clinicPhone;
	private ImageView iv_doctorAvatar;
	// 初诊患者才有的
	private LinearLayout layout_sickImg;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	private TextView tv_sickDescp;
	/**
	 * Image file names from the medical record, split on commas. Set only when a description
	 * exists, and read by the image tap to open the full-size viewer.
	 */
	private String[] sickImgs;
	private RelativeLayout layout_referralDoctor;
	private LinearLayout layout_firstAppt;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_succeeddetails);

		Intent intent = getIntent();
		// Defaults of -1 let dealLogicAfterInitView tell a missing id from a real one.
		appId = intent.getIntExtra("appId", -1);
		type = intent.getIntExtra("type", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_clinicName = (LevelLayout) findViewById(R.id.layout_clinicName);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_clinicPhone = (LevelLayout) findViewById(R.id.layout_clinicPhone);
		layout_referralDoctor = (RelativeLayout) findViewById(R.id.layout_referralDoctor);
		iv_doctorAvatar = (ImageView) findViewById(R.id.iv_doctorAvatar);

		// 初诊患者才有的
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		// Registering the activity as listener routes these taps through onClickEvent, where they
		// are told apart by view id.
		titlebar_left.setOnClickListener(this);
		layout_referralDoctor.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Skips the request when no id was passed, leaving the screen as inflated.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, type, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					// Every field below is read through response.app and its nested user,
					// arrangment, clinic, dentist and medicalRecord objects, so the JSON is
					// expected to carry all of them.
					response = JsonHelper.jsonToObject(json, OrderResponse.class);
					// The image URL is the file endpoint with the stored file name appended. The
					// same scheme serves the dentist avatar and the record images below.
					PicassoUtils.load(SucceedDetailsActivity.this,
									  "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar,
									  iv_avatar, R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}
					// Sex 0 shows as male and 1 as female; any other value leaves the row's
					// default content.
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}
					// For type 3 the time comes from treatment_time cut to its first ten
					// characters, which needs that string to be at least ten long. Other types
					// show the day followed by the start and end times, e.g. day D, start 09:00
					// and end 10:00 give "D  09:00-10:00".
					if (response.app.appType != 3) {
						layout_appTime.setContent(response.app.arrangment.day + "  " + response.app.arrangment.startTime + "-"
								+ response.app.arrangment.endTime);
					} else {
						layout_appTime.setContent(response.app.treatment_time.substring(0, 10));
					}
					layout_clinicName.setContent(response.app.clinic.name);
					tv_address.setText(response.app.clinic.address);
					layout_clinicPhone.setContent(response.app.clinic.phone);
					PicassoUtils.load(SucceedDetailsActivity.this,
									  "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.dentist.avatar,
									  iv_doctorAvatar, R.drawable.k_icon_default_side_1);
					layout_appItem.setContent(response.app.appItem);
					// The fee is shown with 元 appended, e.g. 50 becomes "50元".
					layout_price.setContent(response.app.dentist.diagnoseFee + "元");
					// 病历
					if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
						if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
							tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						} else {
							tv_sickDescp.setText("暂无描述");
						}
						// Up to three names are shown, one per thumbnail. E.g. "a,b" gives length
						// 2, filling the first two and leaving the third untouched; names past the
						// third are not shown here but still reach the big-picture viewer.
						sickImgs = response.app.medicalRecord.sickImgs.split(",");
						if (sickImgs.length >= 1 && !TextUtils.isEmpty(sickImgs[0])) {
							PicassoUtils.load(SucceedDetailsActivity.this,
											  "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
											  iv_sickImg_1, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 2 && !TextUtils.isEmpty(sickImgs[1])) {
							PicassoUtils.load(SucceedDetailsActivity.this,
											  "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
											  iv_sickImg_2, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 3 && !TextUtils.isEmpty(sickImgs[2])) {
							PicassoUtils.load(SucceedDetailsActivity.this,
											  "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
											  iv_sickImg_3, R.drawable.k_icon_default_side_1);
						}
					} else {
						layout_firstAppt.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.bt_confirm:
				// The agreement checkbox gates both accepting and refusing; when it is unticked,
				// only a reminder toast appears.
				if (cb_agreement.isChecked()) {
					new ContentDialog(SucceedDetailsActivity.this, "\u036c同意此转诊请求", new ContentCallBack() {

						@Override
						public void onCommit() {
							// Acceptance sends status 6 with the appointment id from the loaded
							// response and the current dentist's id. The screen closes only after
							// the server reports success.
							PrecontracRequest.updateTransferAppsStatus(new LoadingDialog(SucceedDetailsActivity.this), 6,
																	   response.app.id, App.d_userInfo.id, new ErrorCallBack() {

																				   @Override
																				   public void onSuccess(String json) {
																					   ToastUtils("更新预约状态成功");
																					   finish();
																				   }
																			   });
						}
					}).show();
				} else {
					ToastUtils("请先阅读《牙医馆医生协议》");
				}
				break;
			case R.id.tv_address:
				// Shows the full address text in a popup anchored to the tapped view.
				showPopUp(tv_address.getText().toString(), v);
				break;
			case R.id.bt_cancel:// 不同意此转诊
				if (cb_agreement.isChecked()) {
					new ContentDialog(SucceedDetailsActivity.this, "拒绝此转诊请求", new ContentCallBack() {

						@Override
						public void onCommit() {
							// Refusal posts status 7 through the same call used for acceptance.
							PrecontracRequest.updateTransferAppsStatus(new LoadingDialog(SucceedDetailsActivity.this), 7,
																	   response.app.id, App.d_userInfo.id, new ErrorCallBack() {

																				   @Override
																				   public void onSuccess(String json) {
																					   ToastUtils("更新预约状态成功");
																					   finish();
																				   }
																			   });
						}
					}).show();
				} else {
					ToastUtils("请先阅读《牙医馆医生协议》");
				}
				break;
			case R.id.layout_referralDoctor:
				// Ignores the tap until the lookup has filled response.
				if (response == null) {
					break;
				}
				Intent intent2 = new Intent(this, ReferralDoctorsDetailsActivity.class);
				// The whole order object goes along with a preformatted time string. It is built
				// like the on-screen time, but with a single space after the day.
				intent2.putExtra("object", response.app);// 传订单对象
				if (response.app.appType != 3) {
					intent2.putExtra("time", response.app.arrangment.day + " " + response.app.arrangment.startTime + "-"
							+ response.app.arrangment.endTime);
				} else {
					intent2.putExtra("time", response.app.treatment_time.substring(0, 10));
				}
				startActivity(intent2);
				break;
			case R.id.layout_agreement:
				startActivity(new Intent(this, D_AgreementActivity.class));
				break;
			case R.id.layout_sickImg:
				// Nothing opens when no record images were loaded; otherwise the full array is
				// passed so the viewer can show every image.
				if (sickImgs == null || sickImgs.length == 0) {
					return;
				}
				Intent intent = new Intent(SucceedDetailsActivity.this, BigPictureActivity.class);
				intent.putExtra("imgs", sickImgs);
				startActivity(intent);
				break;
		}
	}
}
