/*
 * Shows the details of one appointment, fetched by the appId from the launching Intent, and lets
 * the dentist start a referral from it. dataRequest fills every view from the fetched
 * OrderResponse and keeps it in the response field, which onClickEvent later reads to decide
 * whether referral is allowed. A broadcast receiver registered in dealLogicBeforeInitView re-runs
 * the same request when a broadcast with type "1" arrives, so the screen refreshes in place;
 * onDestroy unregisters it. The sickImgs array, split from the medical record, is shared between
 * the thumbnail loading and the full-screen picture viewer.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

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
import com.brameria.kangyedentist.ui.D_AgreementActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_FinishDetailsActivity_0 extends BaseActivity {
  	/**
  	 * Kept as a field so onDestroy can unregister the same instance that was registered.
  	 */
  	private MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Stays -1 when the extra is absent, in which case dataRequest sends nothing and the views
	 * stay empty.
	 */
	private int appId;
	/**
	 * Null until the first successful request, so referral taps before then are ignored.
	 */
	private OrderResponse response;
	private View titlebar_left;
	private LevelLayout layout_state, layout_nickname, layout_sex,
			layout_appItem, layout_appTime;
	private ImageView iv_avatar;
	private LevelLayout layout_name, layout_price, layout_phone;
	private TextView tv_address, tv_agreement;
	private Button bt_referral;
	private LinearLayout layout_agreement, layout_firstAppt, layout_sickImg;
	private CheckBox cb_agreement;

	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1, iv_sickImg_2, iv_sickImg_3;

	private String[] sickImgs;

	@Override
  	public void setContentLayout() {
		setContentView(R.layout.d_activity_finishdetails_0);
		appId = getIntent().getIntExtra("appId", -1);
	}

	@Override
  	public void dealLogicBeforeInitView() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The filter matches only this action; onReceive then filters further by the type extra.
		intentFilter.addAction("com.brameria.kangyedentist");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
  	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_state = (LevelLayout) findViewById(R.id.layout_state);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_name = (LevelLayout) findViewById(R.id.layout_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		bt_referral = (Button) findViewById(R.id.bt_referral);
		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		bt_referral.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
  	public void dealLogicAfterInitView() {
		dataRequest();// 初始化界面
	}

	@Override
  	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement: {// 看用戶服务协议
			Intent intent = new Intent(this, D_AgreementActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.bt_referral://转诊
			// Response not loaded yet, so there is no order status to check.
			if (response == null) {
				return;
			}
			// Status 0 refuses with a deposit message, status 1 proceeds only if the agreement box
			// is checked, and any other status refuses; the appId passed on comes from the
			// response, not from the Intent extra.
			if (response.app.orderStatus==0) {
				ToastUtils("对不起，待用户付完定金之后才能转诊");
				 return;
			}else if (response.app.orderStatus==1) {
				if (cb_agreement.isChecked()) {
					Intent intent = new Intent(this, D_SelectReferralDoctorsActivity.class);// 进入选择转诊医生的列表
					intent.putExtra("appId", response.app.id);
					startActivity(intent);
					finish();
					return;
				}else {
					ToastUtils("请先同意《牙医馆医生协议》");
					break;
				}
			}else{
				ToastUtils("对不起，当前状态，无法转诊");
				break;
			}
		case R.id.titlebar_left:// 返回
			finish();
			break;
		case R.id.tv_address:// 弹出显示地址
			showPopUp(tv_address.getText().toString(), v);
			break;
		// Tapping the surrounding row toggles the checkbox, so the whole row acts as the checkbox.
		case R.id.layout_agreement:// 同意或不同意

			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;
		case R.id.layout_sickImg: {// 查看图片
			// With no images parsed yet, or an empty list, the viewer is not opened.
			if (sickImgs == null || sickImgs.length == 0) {
				return;
			}
			Intent intent = new Intent(this, BigPictureActivity.class);
			intent.putExtra("imgs", sickImgs);
			startActivity(intent);

		}
			break;
		default:
			break;
		}
	}

	@Override
  	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in dealLogicBeforeInitView so the receiver does not outlive
		// the activity.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 数据请求（进入订单详情）
	 */
	public void dataRequest() {
		// Without a valid appId there is nothing to look up.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this),
					appId, new ErrorCallBack() {

						@Override
  						public void onSuccess(String json) {
							response = JsonHelper.jsonToObject(json,
									OrderResponse.class);

							PicassoUtils
									.load(D_FinishDetailsActivity_0.this,
											"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
													+ response.app.user.avatar,
											iv_avatar,
											R.drawable.k_icon_default_side_1);
							// An empty or null nickname shows a placeholder text instead.
							if (!TextUtils.isEmpty(response.app.user.nickname)) {
								layout_nickname
										.setContent(response.app.user.nickname);
							} else {
								layout_nickname
										.setContent("暂无姓名");
							}

							// Only sex codes 0 and 1 are mapped; any other value leaves the row's
							// previous content unchanged.
							if (response.app.user.sex == 0) {
								layout_sex
										.setContent("男");
							} else if (response.app.user.sex == 1) {
								layout_sex
										.setContent("女");
							}

							CommonTools.orderStatus(layout_state,
									response.app.orderStatus);

							layout_appItem.setContent(response.app.appItem);

							layout_price.setContent(response.app.dentist.diagnoseFee
									+ "元");

							// Shown as day, a space, then start-end, for example "D S-E" for day
							// D, start S and end E.
							layout_appTime.setContent(response.app.arrangment.day
									+ " "
									+ response.app.arrangment.startTime
									+ "-" + response.app.arrangment.endTime);

							layout_name.setContent(response.app.clinic.name);
							tv_address
									.setText(response.app.clinic.address);
							layout_phone.setContent(response.app.clinic.phone);

							// Images are handled only when a description exists; otherwise the
							// whole first-appointment section is hidden.
							if (!TextUtils
									.isEmpty(response.app.medicalRecord.sickDescp)) {

								tv_sickDescp
										.setText(response.app.medicalRecord.sickDescp);
								// String.split keeps empty middle entries but drops trailing ones,
								// so "a,,c" gives three entries with an empty second one, while
								// "a,b," gives two.
								sickImgs = response.app.medicalRecord.sickImgs
										.split(",");
								// Each of the three thumbnails loads only if its index exists and
								// is non-empty; for "a,,c" thumbnails 1 and 3 load and thumbnail 2
								// keeps its layout image.
								if (sickImgs.length >= 1
										&& !TextUtils.isEmpty(sickImgs[0])) {
									PicassoUtils
											.load(D_FinishDetailsActivity_0.this,
													"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[0],
													iv_sickImg_1,
													R.drawable.k_icon_default_side_1);
								}
								if (sickImgs.length >= 2
										&& !TextUtils.isEmpty(sickImgs[1])) {
									PicassoUtils
											.load(D_FinishDetailsActivity_0.this,
													"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[1],
													iv_sickImg_2,
													R.drawable.k_icon_default_side_1);
								}
								if (sickImgs.length >= 3
										&& !TextUtils.isEmpty(sickImgs[2])) {
									PicassoUtils
											.load(D_FinishDetailsActivity_0.this,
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

	
	/**
	 * @see 广播接收者
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calling equals on the literal means a missing type extra simply yields false instead
			// of throwing.
			String type = intent.getStringExtra("type");
			if ("1".equals(type)) {
				dataRequest();
			}
		}
	}
}
