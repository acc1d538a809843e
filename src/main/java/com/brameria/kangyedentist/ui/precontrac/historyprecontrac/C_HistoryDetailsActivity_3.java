/*
 * Shows one past appointment, fetched by the appId from the launching Intent, and lets the user
 * open the dentist's details page or delete the appointment. The id is read when the layout is
 * set, the views are looked up next, and only then is the order requested. Its onSuccess callback
 * parses the JSON into the response field and fills the patient and dentist rows. The details
 * click later reads that response, and the delete request reuses appId, so both depend on these
 * earlier steps.
 */
package com.brameria.kangyedentist.ui.precontrac.historyprecontrac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 历史预约详情
 *
 */
public class C_HistoryDetailsActivity_3 extends BaseActivity {

	private ImageView iv_avatar;
	private View titlebar_left;
	private View titlebar_right;
	private TextView tv_doctorDetails;
	/**
	 * Set to -1 when the Intent has no "appId" extra; dealLogicAfterInitView then skips the
	 * request entirely.
	 */
	private int appId;
	private LevelLayout layout_nickname; // 姓名：
	private LevelLayout layout_sex; // 性别：
	private LevelLayout layout_appTime; // 预约时间：
	private LevelLayout layout_mobile; // 手机号：
	private LevelLayout layout_doctorName; // 医生：
	private LevelLayout layout_doctorTechnical; // 职称：
	private LevelLayout layout_doctorPhone; // 电话：

	/**
	 * Null until the order request succeeds, so onClickEvent checks it before opening the doctor
	 * details.
	 */
	private OrderResponse response;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_historydetails_3);
		appId = getIntent().getIntExtra("appId", -1);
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
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		layout_doctorName = (LevelLayout) findViewById(R.id.layout_doctorName);
		layout_doctorTechnical = (LevelLayout) findViewById(R.id.layout_doctorTechnical);
		layout_doctorPhone = (LevelLayout) findViewById(R.id.layout_doctorPhone);

		titlebar_left.setOnClickListener(this);
		tv_doctorDetails.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Without a valid id no request is sent, and every row keeps the content the layout gave
		// it.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this),
					appId, new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							response = JsonHelper.jsonToObject(json,
									OrderResponse.class);

							// 头像
							PicassoUtils
									.load(C_HistoryDetailsActivity_3.this,
											"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="
													+ response.app.user.avatar,
											iv_avatar,
											R.drawable.k_icon_default_side_1);

							// 姓名
							if (!TextUtils.isEmpty(response.app.user.nickname)) {
								layout_nickname
										.setContent(response.app.user.nickname);
							} else {
								// An empty or null nickname shows this placeholder instead of a
								// blank row.
								layout_nickname.setContent("暂无姓名");
							}

							// 性别
							if (response.app.user.sex == 0) {
								// Only the codes 0 and 1 are mapped; any other sex value leaves
								// the row untouched.
								layout_sex.setContent("男");
							} else if (response.app.user.sex == 1) {
								layout_sex.setContent("女");
							}

							// 手机号
							layout_mobile.setContent(response.app.user.mobile);

							// 预约时间
							layout_appTime
									.setContent(response.app.treatment_time
											.substring(0, 10) + "时间线下沟通");

							// The dentist rows are set straight from the response with no empty
							// check, unlike the nickname row.
							layout_doctorName
									.setContent(response.app.dentist.realname);
							layout_doctorTechnical
									.setContent(response.app.dentist.technicalTitle);
							layout_doctorPhone
									.setContent(response.app.dentist.mobile);

						}
					});
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_doctorDetails:
			// Before the order has loaded there is nothing to pass on, so the click is ignored.
			if (response == null) {
				break;
			}
			Intent intent_details = new Intent(this,
					C_PrecontracDoctorDetailsActivity.class);
			intent_details.putExtra("object", response.app);
			// Only the first ten characters of treatment_time are passed, the same slice the
			// appointment-time row shows, so the string must be at least ten characters long or
			// subSequence throws.
			intent_details.putExtra("time", response.app.treatment_time
					.subSequence(0, 10));
			startActivity(intent_details);
			break;
		case R.id.titlebar_left:// 返回
			finish();
			break;
		case R.id.titlebar_right:// 删除
			// The delete runs only after the user confirms in this dialog. onCommit sends the id
			// from App.c_userInfo together with appId, and on success shows a toast and closes the
			// screen.
			new ContentDialog(this, "是否删除此预约。", new ContentCallBack() {
				@Override
				public void onCommit() {
					// 删除预约订单
					PrecontracRequest.c_deleteApps(new LoadingDialog(C_HistoryDetailsActivity_3.this),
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
		}

	}

}
