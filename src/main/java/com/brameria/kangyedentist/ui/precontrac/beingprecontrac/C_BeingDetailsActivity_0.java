/*
 * Shows one appointment, fetched by the appId passed in the intent, and lets the user accept it
 * once the agreement checkbox is ticked. setContentLayout reads appId, initView wires the click
 * targets to onClickEvent, and dealLogicAfterInitView loads the record and fills the LevelLayout
 * rows. Accepting goes through a confirmation dialog and a status update request, then starts
 * MainActivity and finishes this screen.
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
import com.brameria.kangyedentist.ui.C_AgreementActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_BeingDetailsActivity_0 extends BaseActivity {
	private View titlebar_left;
	private Button bt_referral;
	private ImageView iv_avatar;
	/**
	 * Parsed detail response, kept after the load completes.
	 */
	private OrderResponse response;
	private LevelLayout layout_nickname;// 昵称
	private LevelLayout layout_sex;// 性别
	private LevelLayout layout_appTime;// 预约时间
	private LevelLayout layout_appItem;// 预约项目
	private LevelLayout layout_price;// 价格

	private CheckBox cb_agreement;
	private LinearLayout layout_agreement;
	private TextView tv_agreement;

	private int appId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_beingdetails_0);
		// -1 when the extra is missing; dealLogicAfterInitView then sends no request and the rows
		// stay empty.
		appId = getIntent().getIntExtra("appId", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		bt_referral = (Button) findViewById(R.id.bt_referral);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		titlebar_left.setOnClickListener(this);
		bt_referral.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, OrderResponse.class);
					// The avatar is requested by its filename, with a default drawable passed
					// alongside.
					PicassoUtils.load(C_BeingDetailsActivity_0.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar,
							iv_avatar, R.drawable.k_icon_default_side_1);
					// An empty or null nickname shows 暂无姓名 instead.
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}
					// Sex 0 and 1 set the text; any other value leaves the row as laid out.
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}

					// isFirstAppt 0 shows 初诊 as the item and leaves the price row untouched; 1
					// makes the price row visible with 元 appended, so a price of 200 shows "200元",
					// and shows appItem.
					if (response.app.isFirstAppt == 0) {
						layout_appItem.setContent("初诊");
					} else if (response.app.isFirstAppt == 1) {
						layout_price.setVisibility(View.VISIBLE);
						layout_price.setContent(response.app.price + "元");
						layout_appItem.setContent(response.app.appItem);
					}
					// Day and start time joined by a single space.
					layout_appTime.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime);
				}

			});

		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_agreement:// 阅读协议
			startActivity(new Intent(this, C_AgreementActivity.class));
			break;
		case R.id.bt_referral:
			// Accepting needs the checkbox ticked; otherwise only a toast is shown.
			if (cb_agreement.isChecked()) {
				new ContentDialog(this, "\u036c确认此预约请求", new ContentCallBack() {

					@Override
					public void onCommit() {
						// Sends the status value 3 for this appId with the current user's id; the
						// screen leaves only when this request succeeds.
						PrecontracRequest.c_updateAppStatusByClinic(new LoadingDialog(C_BeingDetailsActivity_0.this), App.c_userInfo.id, 3,
								appId, new ErrorCallBack() {

									@Override
									public void onSuccess(String json) {
										Intent intent = new Intent(C_BeingDetailsActivity_0.this, MainActivity.class);
										// MainActivity is started with extras type 0 and page 1,
										// and finish() removes this screen from the back stack.
										intent.putExtra("type", 0);
										intent.putExtra("page", 1);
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
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_agreement:
			// The whole agreement row toggles the checkbox, so a tap anywhere on it flips the
			// state.
			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;
		default:
			break;
		}

	}

}
