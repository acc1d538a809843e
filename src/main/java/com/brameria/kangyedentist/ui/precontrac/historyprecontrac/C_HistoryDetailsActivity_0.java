/*
 * Shows the details of one past appointment, looked up by the "appId" Intent extra, and lets the
 * user delete it. setContentLayout reads the id, and initView finds the title-bar buttons, the
 * LevelLayout rows and the avatar view. dealLogicAfterInitView requests the appointment and fills
 * those rows from the parsed OrderResponse, so the view lookups must have run before that callback
 * fires. The right title-bar button asks for confirmation, deletes the appointment on the server
 * and then closes the screen.
 */
package com.brameria.kangyedentist.ui.precontrac.historyprecontrac;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_HistoryDetailsActivity_0 extends BaseActivity {
	private View titlebar_left;
	private View titlebar_right;
	/**
	 * Appointment id from the launching Intent; it is -1 when the extra is absent, and then no
	 * details are requested.
	 */
	private int appId;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;
	private LevelLayout layout_appTime;
	private LevelLayout layout_appItem;
	private LevelLayout layout_state;
	private LevelLayout layout_price;
	private ImageView iv_avatar;
	/**
	 * Parsed server reply; null until the lookup succeeds.
	 */
	private OrderResponse response;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_historydetails_0);
		appId = getIntent().getIntExtra("appId", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_state = (LevelLayout) findViewById(R.id.layout_state);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// A launch without an id leaves every row as the layout defines it.
		if (appId != -1) {
			// The LoadingDialog is handed to the request, and only the success case is handled
			// here.
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, OrderResponse.class);
					// The avatar is fetched by the file name given in the reply, with the default
					// side icon as placeholder.
					PicassoUtils.load(C_HistoryDetailsActivity_0.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar,
							iv_avatar, R.drawable.k_icon_default_side_1);
					// TextUtils.isEmpty is true for both null and "", so either case shows the
					// placeholder text.
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}
					// Sex codes 0 and 1 map to two fixed labels; any other value leaves the row
					// unchanged.
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}
					layout_appTime.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime);
					// Code 0 sets the fixed first-visit label and leaves the price row as laid
					// out; code 1 shows the price row and the item name from the reply, e.g. a
					// price of 50 displays "50元". Any other code changes neither row.
					if (response.app.isFirstAppt == 0) {
						layout_appItem.setContent("初诊");
					} else if (response.app.isFirstAppt == 1) {
						layout_price.setVisibility(View.VISIBLE);
						layout_price.setContent(response.app.price + "元");
						layout_appItem.setContent(response.app.appItem);
					}
					// The status row's content is set by CommonTools.orderStatus from the raw
					// status code.
					CommonTools.orderStatus(layout_state, response.app.orderStatus);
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
		case R.id.titlebar_right:
			// Nothing is deleted unless the dialog is committed; the request sends the logged-in
			// user's id from App.c_userInfo with appId, and the screen closes only on success.
			new ContentDialog(this, "是否删除此预约。", new ContentCallBack() {

				@Override
				public void onCommit() {
					PrecontracRequest.c_deleteApps(new LoadingDialog(C_HistoryDetailsActivity_0.this),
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
