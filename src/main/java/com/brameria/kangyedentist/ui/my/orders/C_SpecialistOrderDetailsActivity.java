/*
 * Shows one appointment order's details. It reads type and appId from the launching intent,
 * fetches that order once the views are bound, and fills the labelled rows, patient description,
 * up to three thumbnails and dentist rows from the parsed response. The response and the
 * image-name array are kept in fields so that the click handler can pass them on to the transfer,
 * dentist-detail and full-size image screens. Until a request succeeds both stay null, and those
 * clicks do nothing.
 */
package com.brameria.kangyedentist.ui.my.orders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.OrderResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.BigPictureActivity;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 专科订单详情
 * 
 */
public class C_SpecialistOrderDetailsActivity extends BaseActivity {

	private View titlebar_left, titlebar_right;
	private LevelLayout layout_orderNum, layout_appTime, layout_orderStatus, layout_nickname, layout_sex, layout_arrangment, layout_appItem;
	private LevelLayout layout_realname, layout_technicalTitle, layout_mobile;
	private LinearLayout layout_doctorInfo, layout_firstAppt, layout_sickImg;
	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1, iv_sickImg_2, iv_sickImg_3;
	/**
	 * Image names split from the medical record; this stays null when the record has no
	 * description, which makes the image-row click do nothing.
	 */
	private String[] sickImgs;
	private Integer appId;
	private Integer type;
	/**
	 * Set only in the success callback; the click handlers test it for null, so taps made before
	 * the order has loaded are ignored.
	 */
	private OrderResponse response;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		// Both extras fall back to -1 when absent and are passed unchanged to the request.
		type = intent.getIntExtra("type", -1);
		appId = intent.getIntExtra("appId", -1);
		setContentView(R.layout.c_activity_specialistorderdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);

		// Hidden from the start; the loaded order status decides later whether this action is
		// shown.
		titlebar_right.setVisibility(View.GONE);

		layout_orderNum = (LevelLayout) findViewById(R.id.layout_orderNum);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_orderStatus = (LevelLayout) findViewById(R.id.layout_orderStatus);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_arrangment = (LevelLayout) findViewById(R.id.layout_arrangment);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);

		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_technicalTitle = (LevelLayout) findViewById(R.id.layout_technicalTitle);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);

		layout_doctorInfo = (LinearLayout) findViewById(R.id.layout_doctorInfo);
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);

		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);

		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_doctorInfo.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		request();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			// Passes the order number and the after-tax amount to the transfer screen, then
			// finishes this screen so that back navigation skips it.
			if (response != null) {
				Intent intentTransfer = new Intent(this, TransferAccountsActivity.class);
				intentTransfer.putExtra("orderNum", response.app.orderNum);
				intentTransfer.putExtra("money", response.app.money_after_tax);
				startActivity(intentTransfer);
				finish();
			}
			break;
		case R.id.layout_doctorInfo:
			if (response != null) {
				Intent intentDoctor = new Intent(this, C_PrecontracDoctorDetailsActivity.class);
				intentDoctor.putExtra("object", response.app);
				// The time text is day, a space, then start-end, e.g. a day followed by
				// "09:00-10:00".
				intentDoctor.putExtra("time", response.app.arrangment.day + " " + response.app.arrangment.startTime + "-"
						+ response.app.arrangment.endTime);
				startActivity(intentDoctor);
			}
			break;
		case R.id.layout_sickImg:
			// An empty or null array means no images were loaded, so there is nothing to open.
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

	public void request() {
		PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, type, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				// Every following line reads response.app and its nested user, arrangment,
				// medicalRecord and dentist objects directly, so the JSON is expected to carry all
				// of them.
				response = JsonHelper.jsonToObject(json, OrderResponse.class);
				// 订单状态
				if (response.app.orderStatus != 6) {
					// Only orderStatus 6 shows the right title-bar action that opens the transfer
					// screen; any other value keeps it hidden.
					titlebar_right.setVisibility(View.GONE);
				} else {
					titlebar_right.setVisibility(View.VISIBLE);
				}

				layout_orderNum.setContent(response.app.orderNum);
				layout_appTime.setContent(response.app.appTime);
				CommonTools.orderStatus(layout_orderStatus, response.app.orderStatus);
				// 用户信息
				if (!TextUtils.isEmpty(response.app.user.nickname)) {
					layout_nickname.setContent(response.app.user.nickname);
				} else {
					layout_nickname.setContent("暂无姓名");
				}

				// Sex 0 and 1 map to two fixed labels; any other value leaves the row as laid out.
				if (response.app.user.sex == 0) {
					layout_sex.setContent("男");
				} else if (response.app.user.sex == 1) {
					layout_sex.setContent("女");
				}

				// appType picks the time format: 0 shows day and start only; 1 and 2 need both
				// start and end for a day start-end range; 3 shows a fixed text; other values
				// leave the row untouched.
				if (response.app.appType == 0) {
					if (!TextUtils.isEmpty(response.app.arrangment.startTime)) {
						layout_arrangment.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime);
					} else {
						layout_arrangment.setContent("暂无时间");
					}
				} else if (response.app.appType == 1 || response.app.appType == 2) {
					if (!TextUtils.isEmpty(response.app.arrangment.startTime) && !TextUtils.isEmpty(response.app.arrangment.endTime)) {
						layout_arrangment.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime + "-"
								+ response.app.arrangment.endTime);
					} else {
						layout_arrangment.setContent("暂无时间");
					}
				} else if (response.app.appType == 3) {
					layout_arrangment.setContent("时间线下沟通");
				}

				// An empty item hides the whole row rather than showing a blank value.
				if (!TextUtils.isEmpty(response.app.appItem)) {
					layout_appItem.setContent(response.app.appItem);
				} else {
					layout_appItem.setVisibility(View.GONE);
				}

				// Whether a description is present decides the whole first-appointment block:
				// without one, the block is hidden and sickImgs stays null.
				if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
					tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
					// split drops trailing empty strings, and the checks below skip empty entries;
					// e.g. "a.jpg,,c.jpg" gives three entries and fills only slots 1 and 3.
					// Entries past the third are kept for the full-size viewer but get no
					// thumbnail.
					sickImgs = response.app.medicalRecord.sickImgs.split(",");
					if (sickImgs.length > 0 && !TextUtils.isEmpty(sickImgs[0])) {
						PicassoUtils.load(C_SpecialistOrderDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0], iv_sickImg_1,
								R.drawable.k_icon_default_side_1);
					}
					if (sickImgs.length > 1 && !TextUtils.isEmpty(sickImgs[1])) {
						PicassoUtils.load(C_SpecialistOrderDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1], iv_sickImg_2,
								R.drawable.k_icon_default_side_1);
					}
					if (sickImgs.length > 2 && !TextUtils.isEmpty(sickImgs[2])) {
						PicassoUtils.load(C_SpecialistOrderDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2], iv_sickImg_3,
								R.drawable.k_icon_default_side_1);
					}
				} else {
					layout_firstAppt.setVisibility(View.GONE);
				}

				// appType 0 hides the dentist block, so its click case cannot be reached; other
				// types fill the name, title and phone rows.
				if (response.app.appType == 0) {
					layout_doctorInfo.setVisibility(View.GONE);
				} else {
					layout_realname.setContent(response.app.dentist.realname);
					layout_technicalTitle.setContent(response.app.dentist.technicalTitle);
					layout_mobile.setContent(response.app.dentist.mobile);
				}
			}
		});
	}
}
