/*
 * Displays a past appointment for the appId passed in the Intent: its status, customer, booked
 * item, fee, time slot and clinic, plus up to three illness photos when the first-visit record has
 * a description. The id is read when the layout is set, the views are bound in initView, and
 * dealLogicAfterInitView then requests the order. Its onSuccess callback fills the views and keeps
 * the split image list in a field. Click handling reads that field later: the photo strip opens
 * the stored paths in BigPictureActivity, the address opens a popup, and the title bar either
 * closes the screen or deletes the appointment after confirmation.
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
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 历史预约详情界面
 * 
 */
public class D_HistoryDetailsActivity extends BaseActivity {

	private ImageView iv_avatar;
	private View titlebar_left;
	private View titlebar_right;
	/**
	 * Set to -1 when the Intent has no "appId" extra, in which case nothing is fetched.
	 */
	private int appId;

	private LevelLayout layout_state; // 预约状态：
	private LevelLayout layout_nickname; // 客户姓名：
	private LevelLayout layout_sex; // 性别：
	private LevelLayout layout_appItem; // 预约项目：
	private LevelLayout layout_price; // 诊金：
	private LevelLayout layout_appTime; // 预约时间：
	private LevelLayout layout_name; // 服务商名字：
	private TextView tv_address; // 服务商地址：
	private LevelLayout layout_phone; // 联系方式：

	private LinearLayout layout_firstAppt;
	private TextView tv_sickDescp; // 病情详情
	private LinearLayout layout_sickImg;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	/**
	 * Filled only when the medical record has a description; otherwise it stays null, which the
	 * photo-strip click checks for.
	 */
	private String[] sickImgs;
	private OrderResponse response;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_historydetails);
		appId = getIntent().getIntExtra("appId", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);

		// 正常信息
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
		// 第一次预约时的数据
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this),
					appId, new ErrorCallBack() {
						@Override
						public void onSuccess(String json) {
							// Every row below is filled from this one parsed object. The fee comes
							// from the dentist, the time from the arrangement, and the name,
							// address and phone from the clinic; for example, day D with startTime
							// 09:00 and endTime 10:00 shows as "D 09:00-10:00".
							response = JsonHelper.jsonToObject(json,
									OrderResponse.class);

							// 使用picasso加载头像
							PicassoUtils
									.load(D_HistoryDetailsActivity.this,
											"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="
													+ response.app.user.avatar,
											iv_avatar,
											R.drawable.k_icon_default_side_1);

							// 姓名
							if (!TextUtils.isEmpty(response.app.user.nickname)) {
								layout_nickname
										.setContent(response.app.user.nickname);
							} else {
								layout_nickname.setContent("暂无姓名");
							}

							// 性别
							if (response.app.user.sex == 0) {
								// Only the codes 0 and 1 are mapped; other sex values leave the
								// row as laid out.
								layout_sex.setContent("男");
							} else if (response.app.user.sex == 1) {
								layout_sex.setContent("女");
							}

							// 预约状态(逻辑处理)
							CommonTools.orderStatus(layout_state,
									response.app.orderStatus);

							// 预约项目
							layout_appItem.setContent(response.app.appItem);
							// 诊金(从dentist中获得)
							layout_price.setContent(response.app.dentist.diagnoseFee
									+ "元");
							// 预约时间
							layout_appTime
									.setContent(response.app.arrangment.day
											+ " "
											+ response.app.arrangment.startTime
											+ "-"
											+ response.app.arrangment.endTime);

							// 服务商名字
							layout_name.setContent(response.app.clinic.name);
							// 服务商地址
							tv_address.setText(response.app.clinic.address);
							// 联系方式
							layout_phone.setContent(response.app.clinic.phone);

							// firstAppt（逻辑处理）
							// medicalRecord(病历)
							if (!TextUtils
									.isEmpty(response.app.medicalRecord.sickDescp)) {
								// 病情简述
								tv_sickDescp
										.setText(response.app.medicalRecord.sickDescp);
								// 病情图片路径
								sickImgs = response.app.medicalRecord.sickImgs
										.split(","); // 图片路径截取
								// split keeps empty middle entries but drops trailing ones, so
								// each slot checks both the length and emptiness. For example,
								// "a.jpg,,c.jpg" gives three entries and loads only the first and
								// third views, while "a.jpg," gives a single entry.
								if (sickImgs.length >= 1
										&& !TextUtils.isEmpty(sickImgs[0])) {
									// 显示病情图片
									PicassoUtils
											.load(D_HistoryDetailsActivity.this,
													"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[0],
													iv_sickImg_1,
													R.drawable.k_icon_default_side_1);
								}
								if (sickImgs.length >= 2
										&& !TextUtils.isEmpty(sickImgs[1])) {
									// 显示病情图片
									PicassoUtils
											.load(D_HistoryDetailsActivity.this,
													"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[1],
													iv_sickImg_2,
													R.drawable.k_icon_default_side_1);
								}
								// Paths beyond the third are not shown here, but they remain in
								// sickImgs and are passed to BigPictureActivity.
								if (sickImgs.length >= 3
										&& !TextUtils.isEmpty(sickImgs[2])) {
									// 显示病情图片
									PicassoUtils
											.load(D_HistoryDetailsActivity.this,
													"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="
															+ sickImgs[2],
													iv_sickImg_3,
													R.drawable.k_icon_default_side_1);
								}
							} else {
								// Without an illness description, the whole first-appointment
								// block, photos included, is hidden and sickImgs stays null.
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
		// 删除预约
		case R.id.titlebar_right:
			// Deletion waits for confirmation. onCommit sends the id from App.d_userInfo together
			// with appId, then shows a toast and closes the screen on success.
			new ContentDialog(this, "是否删除此预约。", new ContentCallBack() {
				@Override
				public void onCommit() {
					// 删除预约订单
					PrecontracRequest.d_deleteApps(new LoadingDialog(D_HistoryDetailsActivity.this),
							App.d_userInfo.id, appId, new ErrorCallBack() {
								@Override
								public void onSuccess(String json) {
									ToastUtils("删除成功");
									finish();
								}
							});
				}
			}).show();
			break;
		case R.id.tv_address:
			// Passes the address as currently displayed, so before the order loads this is
			// whatever text the layout gave the view.
			showPopUp(tv_address.getText().toString(), v);
			break;
		case R.id.layout_sickImg:
			// Nothing opens until a record with a description has been loaded and its image paths
			// split.
			if (sickImgs != null && sickImgs.length != 0) {
				// 跳转到大图的类中
				Intent it = new Intent(D_HistoryDetailsActivity.this,
						BigPictureActivity.class);
				// The whole array is sent, including any empty middle entries left by the split.
				it.putExtra("imgs", sickImgs);
				startActivity(it);
			}
			break;
		}
	}
}
