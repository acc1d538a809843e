/*
 * Shows a past appointment fetched by the "appId" and "isTransfer" Intent extras, covering patient
 * data, dentist data and, when present, the illness description with up to three pictures.
 * initView finds the views and registers the clickable ones, and dealLogicAfterInitView requests
 * the appointment and fills the views from the parsed reply. The reply and the split picture names
 * are kept in fields so that onClickEvent can open the dentist detail screen and the full-size
 * picture viewer. Both fields are null until the lookup succeeds, and those click handlers check
 * for that. The right title-bar button deletes the appointment after confirmation and closes the
 * screen.
 */
package com.brameria.kangyedentist.ui.precontrac.historyprecontrac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_HistoryDetailsActivity_1 extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	private int appId;
	/**
	 * Passed unchanged to the lookup; it is -1 when the extra is absent, and the request is still
	 * sent because only appId is checked.
	 */
	private int isTransfer;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appTime;
	private TextView tv_sickDescp;
	private LevelLayout layout_appItem;
	private LevelLayout layout_state;
	private LevelLayout layout_price;
	private LevelLayout layout_doctorName;
	private LevelLayout layout_doctorPhone;
	private LevelLayout layout_doctorTechnical;
	private TextView tv_doctorDetails;
	private ImageView iv_avatar;
	private LinearLayout layout_sickImg;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	private LinearLayout layout_doctor;
	private LinearLayout layout_firstAppt;
	private OrderResponse response;
	/**
	 * Picture file names from the medical record, split on commas. The field stays null when the
	 * reply has no illness description, so a click on the picture row then does nothing.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_historydetails_1);
		Intent intent = getIntent();
		appId = intent.getIntExtra("appId", -1);
		isTransfer = intent.getIntExtra("isTransfer", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		tv_doctorDetails = (TextView) findViewById(R.id.tv_doctorDetails);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_state = (LevelLayout) findViewById(R.id.layout_state);
		layout_doctorName = (LevelLayout) findViewById(R.id.layout_doctorName);
		layout_doctorTechnical = (LevelLayout) findViewById(R.id.layout_doctorTechnical);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_doctorPhone = (LevelLayout) findViewById(R.id.layout_doctorPhone);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_doctor = (LinearLayout) findViewById(R.id.layout_doctor);
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		tv_doctorDetails.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, isTransfer, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, OrderResponse.class);

					PicassoUtils.load(C_HistoryDetailsActivity_1.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar,
							iv_avatar, R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}
					// With day D, start S and end E, the row reads "D S-E", the same text that is
					// later passed to the doctor details screen.
					layout_appTime.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime
							+ "-" + response.app.arrangment.endTime);
					layout_appItem.setContent(response.app.appItem);
					// The price shown is the dentist's diagnose fee.
					layout_price.setContent(response.app.dentist.diagnoseFee + "元");
					CommonTools.orderStatus(layout_state, response.app.orderStatus);
					layout_doctorName.setContent(response.app.dentist.realname);
					layout_doctorTechnical.setContent(response.app.dentist.technicalTitle);
					layout_doctorPhone.setContent(response.app.dentist.mobile);
					// The illness section and its pictures appear only when a description exists;
					// otherwise the section is removed from the layout.
					if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
						layout_firstAppt.setVisibility(View.VISIBLE);
						tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						// For "a.jpg,,c.jpg" the split yields three entries with an empty middle
						// one. Only the first and third slots load, and the second keeps its
						// layout image. Names beyond the third are not shown here but are still
						// passed to the viewer.
						sickImgs = response.app.medicalRecord.sickImgs.split(",");
						// Both length and emptiness are checked, because splitting an empty string
						// yields one empty element, so length alone would not skip it.
						if (sickImgs.length > 0 && !TextUtils.isEmpty(sickImgs[0])) {
							PicassoUtils.load(C_HistoryDetailsActivity_1.this,
									"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
									iv_sickImg_1, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length > 1 && !TextUtils.isEmpty(sickImgs[1])) {
							PicassoUtils.load(C_HistoryDetailsActivity_1.this,
									"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
									iv_sickImg_2, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length > 2 && !TextUtils.isEmpty(sickImgs[2])) {
							PicassoUtils.load(C_HistoryDetailsActivity_1.this,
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
		case R.id.tv_doctorDetails:
			if (response == null) {
				break;
			}
			Intent intent = new Intent(this, C_PrecontracDoctorDetailsActivity.class);
			// The whole appointment object is passed to the doctor details screen, together with
			// the time text built the same way as the time row.
			intent.putExtra("object", response.app);
			intent.putExtra("time", response.app.arrangment.day + " " + response.app.arrangment.startTime + "-"
					+ response.app.arrangment.endTime);
			startActivity(intent);
			break;
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			new ContentDialog(this, "是否删除此预约。", new ContentCallBack() {

				@Override
				public void onCommit() {
					// The delete request carries the logged-in user's id from App.c_userInfo and
					// appId, and the screen closes only after a successful reply.
					PrecontracRequest.c_deleteApps(new LoadingDialog(C_HistoryDetailsActivity_1.this),
							App.c_userInfo.id, appId, new ErrorCallBack() {
								@Override
								public void onSuccess(String json) {
									ToastUtils("删除成功");
									finish();
								}
							});
				}
			}).show();
			break;
		case R.id.layout_sickImg:
			// The full name array goes to BigPictureActivity under "imgs", including any empty
			// entries and any names beyond the third.
			if (sickImgs != null && !(sickImgs.length == 0)) {
				intent = new Intent(this, BigPictureActivity.class);
				intent.putExtra("imgs", sickImgs);
				startActivity(intent);

			}
			break;
		}

	}
}
