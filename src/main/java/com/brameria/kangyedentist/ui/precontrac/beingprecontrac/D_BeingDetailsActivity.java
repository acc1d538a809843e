/*
 * Shows the details of one pending appointment to a dentist and lets them accept or decline it.
 * The appointment id comes from the launching Intent, and one request fetches the appointment. Its
 * success callback stores the parsed order in a field, fills the patient, time, clinic and
 * medical-record views, and picks which action area is visible. Click handling then reads that
 * stored order to choose the status value sent back. Accept and decline both require the agreement
 * checkbox to be ticked first.
 */
package com.brameria.kangyedentist.ui.precontrac.beingprecontrac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_BeingDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private LinearLayout layout_being;
	private ImageView iv_avatar;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appItem;
	private LevelLayout layout_appTime;
	private LevelLayout layout_name;
	private TextView tv_address;
	private LevelLayout layout_price;
	private LevelLayout layout_phone;
	private Button bt_confirm;
	private Button bt_cancel;
	private Button bt_wait;
	private LinearLayout layout_agreement;
	private CheckBox cb_agreement;
	private TextView tv_agreement;
	private LinearLayout layout_clause;
	private LinearLayout layout_firstAppt;
	private LinearLayout layout_sickImg;
	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;

	/**
	 * Id of the appointment to load; -1 means the Intent carried none, and then nothing is
	 * requested.
	 */
	private int appId;
	/**
	 * Null until the fetch succeeds; the accept and decline dialogs read its type and id.
	 */
	private OrderResponse response;
	/**
	 * Medical-record image file names split from one comma-separated string; stays null when the
	 * record has no description, which turns the image-area click into a no-op.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_beingdetails);
		// getIntExtra returns -1 when the "appId" extra is absent, and dealLogicAfterInitView
		// checks for that sentinel.
		appId = getIntent().getIntExtra("appId", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_being = (LinearLayout) findViewById(R.id.layout_being);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_name = (LevelLayout) findViewById(R.id.layout_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_wait = (Button) findViewById(R.id.bt_wait);
		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		layout_clause = (LinearLayout) findViewById(R.id.layout_clause);

		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		// Every view registered here sends its clicks to onClickEvent; bt_wait is not registered,
		// so it only shows state.
		titlebar_left.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Without a valid id no request is made, and the screen keeps its layout defaults.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this),
					appId, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							response = JsonHelper.jsonToObject(json,
									OrderResponse.class);
							// Only an appType 2 order with appStatus 1 shows the wait button and
							// locks the checkbox as ticked; every other combination shows the
							// accept/decline area instead.
							if (response.app.appType == 2) {
								if (response.app.appStatus == 1) {
									bt_wait.setVisibility(View.VISIBLE);
									cb_agreement.setChecked(true);
									cb_agreement.setClickable(false);
								} else {
									layout_being.setVisibility(View.VISIBLE);
								}
							} else {
								layout_being.setVisibility(View.VISIBLE);
							}
							// The avatar file name is appended as the filename query parameter;
							// the default drawable is passed as the placeholder.
							PicassoUtils.load(D_BeingDetailsActivity.this,
									"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
											+ response.app.user.avatar,
									iv_avatar,
									R.drawable.k_icon_default_side_1);
							// An empty or null nickname shows fixed placeholder text instead.
							if (!TextUtils.isEmpty(response.app.user.nickname)) {
								layout_nickname
										.setContent(response.app.user.nickname);
							} else {
								layout_nickname.setContent("暂无姓名");
							}
							// Only sex codes 0 and 1 are mapped; any other value leaves the sex
							// row at its layout default.
							if (response.app.user.sex == 0) {
								layout_sex.setContent("男");
							} else if (response.app.user.sex == 1) {
								layout_sex.setContent("女");
							}
							layout_appItem.setContent(response.app.appItem);
							// The fee is shown with a currency suffix appended, so 50 becomes
							// "50元".
							layout_price.setContent(response.app.dentist.diagnoseFee
									+ "元");
							// Built as day, a space, then the start-end range, for example "D
							// 09:00-10:00" for a day value D.
							layout_appTime
									.setContent(response.app.arrangment.day
											+ " "
											+ response.app.arrangment.startTime
											+ "-"
											+ response.app.arrangment.endTime);
							layout_name.setContent(response.app.clinic.name);
							tv_address.setText(response.app.clinic.address);
							layout_phone.setContent(response.app.clinic.phone);
							// The description decides both cases: with text, the images are loaded
							// too; without it, the whole first-appointment section is hidden and
							// sickImgs stays null.
							if (!TextUtils
									.isEmpty(response.app.medicalRecord.sickDescp)) {
								tv_sickDescp
										.setText(response.app.medicalRecord.sickDescp);
								// String.split drops trailing empty entries, so "a.jpg," yields
								// one element, while "a.jpg,,c.jpg" yields three with an empty
								// middle slot.
								sickImgs = response.app.medicalRecord.sickImgs
										.split(",");
								// Each of the three slots loads only if the split produced that
								// index and its entry is non-empty; in the "a.jpg,,c.jpg" example,
								// the second image view keeps its layout default.
								if (sickImgs.length >= 1
										&& !TextUtils.isEmpty(sickImgs[0])) {
									PicassoUtils
											.load(D_BeingDetailsActivity.this,
													"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[0],
													iv_sickImg_1,
													R.drawable.k_icon_default_side_1);
								}
								if (sickImgs.length >= 2
										&& !TextUtils.isEmpty(sickImgs[1])) {
									PicassoUtils
											.load(D_BeingDetailsActivity.this,
													"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[1],
													iv_sickImg_2,
													R.drawable.k_icon_default_side_1);
								}
								if (sickImgs.length >= 3
										&& !TextUtils.isEmpty(sickImgs[2])) {
									PicassoUtils
											.load(D_BeingDetailsActivity.this,
													"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[2],
													iv_sickImg_3,
													R.drawable.k_icon_default_side_1);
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
		// Dispatches on the clicked view's id; ids with no case fall through to the empty default.
		switch (v.getId()) {
		case R.id.tv_agreement:
			startActivity(new Intent(this, D_AgreementActivity.class));
			break;
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_confirm:
			// Accepting is refused with a toast until the agreement box is ticked.
			if (cb_agreement.isChecked()) {
				new ContentDialog(this, "\u036c同意此预约请求", new ContentCallBack() {

					@Override
					public void onCommit() {
						// The status value sent depends on appType: type 1 accepts with 3, and
						// type 2 (below) accepts with 1; other types send nothing.
						if (response.app.appType == 1) {
							PrecontracRequest.d_updateAppStatus(
									new LoadingDialog(D_BeingDetailsActivity.this),
									App.d_userInfo.id, 3, response.app.id,
									new ErrorCallBack() {

										@Override
										public void onSuccess(String json) {
											// After the update, MainActivity opens with type 0 and
											// page 1, and this screen finishes so back does not
											// return to it.
											ToastUtils("更新预约状态成功");
											Intent intent = new Intent(
													D_BeingDetailsActivity.this,
													MainActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("page", 1);
											startActivity(intent);
											finish();
										}
									});
						} else if (response.app.appType == 2) {
							PrecontracRequest.d_updateAppStatus(
									new LoadingDialog(D_BeingDetailsActivity.this),
									App.d_userInfo.id, 1, response.app.id,
									new ErrorCallBack() {

										@Override
										public void onSuccess(String json) {
											ToastUtils("更新预约状态成功");
											// For type 2, the screen stays open and swaps the
											// action area for the wait button, matching what a
											// reloaded appStatus 1 order shows.
											bt_wait.setVisibility(View.VISIBLE);
											layout_being
													.setVisibility(View.GONE);
										}
									});
						}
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
			// Declining is also gated on the agreement checkbox.
			if (cb_agreement.isChecked()) {
				new ContentDialog(this, "拒绝此预约请求", new ContentCallBack() {

					@Override
					public void onCommit() {
						// Decline sends 4 for type 1 and 2 for type 2; both then return to the
						// same MainActivity page as an accepted type 1.
						if (response.app.appType == 1) {
							PrecontracRequest.d_updateAppStatus(
									new LoadingDialog(D_BeingDetailsActivity.this),
									App.d_userInfo.id, 4, response.app.id,
									new ErrorCallBack() {

										@Override
										public void onSuccess(String json) {
											ToastUtils("更新预约状态成功");
											Intent intent = new Intent(
													D_BeingDetailsActivity.this,
													MainActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("page", 1);
											startActivity(intent);
											finish();
										}
									});
						} else if (response.app.appType == 2) {
							PrecontracRequest.d_updateAppStatus(
									new LoadingDialog(D_BeingDetailsActivity.this),
									App.d_userInfo.id, 2, response.app.id,
									new ErrorCallBack() {

										@Override
										public void onSuccess(String json) {
											ToastUtils("更新预约状态成功");
											Intent intent = new Intent(
													D_BeingDetailsActivity.this,
													MainActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("page", 1);
											startActivity(intent);
											finish();
										}
									});
						}
					}
				}).show();
			} else {
				ToastUtils("请先同意《牙医馆医生协议》");
			}
			break;
		// Clicking the agreement row flips the checkbox, so the whole row acts as its toggle. The
		// checkbox is locked only through setClickable, which does not block this.
		case R.id.layout_agreement:
			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;
		case R.id.layout_sickImg:
			// Opens the full-size viewer with the raw split array, which can include empty
			// entries, only when images were parsed.
			if (sickImgs != null && sickImgs.length != 0) {
				Intent intent = new Intent(this, BigPictureActivity.class);
				intent.putExtra("imgs", sickImgs);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
