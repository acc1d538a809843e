/*
 * Shows the details of one finished appointment: the patient, the doctor, the visit time and
 * price, and an optional first-visit description with up to three thumbnails. The appointment id
 * and a transfer flag come from the launching intent, and both are sent with the detail request.
 * The success callback stores the parsed order in response, which the click handlers read later.
 * Clicking the doctor block opens doctor details, and clicking the picture strip opens the image
 * viewer. A broadcast with type "1" repeats the request, and onDestroy unregisters the receiver.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 已完成预约——预约详情
 */
public class C_FinishDetailsActivity_1 extends BaseActivity {

	/**
	 * 返回
	 */
	private View titlebar_left;
	/**
	 * 昵称
	 */
	private LevelLayout layout_nickname;
	/**
	 * 性别
	 */
	private LevelLayout layout_sex;
	/**
	 * 描述
	 */
	private TextView tv_sickDescp;
	/**
	 * 就诊时间
	 */
	private LevelLayout layout_appTime;
	/**
	 * 预约状态
	 */
	private LevelLayout layout_state;
	/**
	 * 医生姓名
	 */
	private LevelLayout layout_doctorName;
	/**
	 * 医生职称
	 */
	private LevelLayout layout_doctorTechnical;
	/**
	 * 咨询项目
	 */
	private LevelLayout layout_appItem;
	/**
	 * 价格
	 */
	private LevelLayout layout_price;
	/**
	 * 电话
	 */
	private LevelLayout layout_doctorPhone;
	/**
	 * 头像
	 */
	private ImageView iv_avatar;
	/**
	 * 订单id
	 */
	private int appId;
	/**
	 * Stays null until the first successful response, and the doctor-details click checks for
	 * that.
	 */
	private OrderResponse response;
	/**
	 * 是否转诊
	 */
	private int isTransfer;
	/**
	 * These views are only bound here; their contents come from the layout.
	 */
	private LinearLayout layout_doctor;
	private RelativeLayout layout_doctorDetails;
	private LinearLayout layout_firstAppt;
	private LinearLayout layout_sickImg;
	/**
	 * Holds the comma-separated picture names from the last response, and the same array is passed
	 * to the picture viewer.
	 */
	private String[] sickImgs;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	/**
	 * Kept as a field so that onDestroy can unregister the same instance.
	 */
	private MyBroadcastReceiver mBroadcastReceiver;
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_finishdetails_1);
		Intent intent=getIntent();
		appId = intent.getIntExtra("appId", -1);
		// Defaults to -1 when the extra is absent and is forwarded unchanged to the request.
		isTransfer = intent.getIntExtra("isTransfer", -1);

	}
	@Override
	public void dealLogicBeforeInitView() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist");
		// Only broadcasts with this action string are delivered to the receiver.
		this.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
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
		layout_doctorDetails = (RelativeLayout) findViewById(R.id.layout_doctorDetails);
		// 初诊
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		// 图片
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);
		titlebar_left.setOnClickListener(this);
		layout_doctorDetails.setOnClickListener(this);
		// These three views route their clicks to onClickEvent through the activity.
		layout_sickImg.setOnClickListener(this);
	}
	
	
	@Override
	public void dealLogicAfterInitView() {
		dataRequest();

	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Builds the "time" extra from appType. Type 0 gives the day and start time. Type 3 gives
		// the first ten characters of treatment_time. Any other type gives the day followed by the
		// start and end times joined by "-", for example start "09:00" and end "09:30" give "day
		// 09:00-09:30".
		case R.id.layout_doctorDetails:
			// A click that arrives before the first response is ignored rather than reading fields
			// of a null order.
			if (response == null) {
				break;
			}
			Intent intent=new Intent(this, C_PrecontracDoctorDetailsActivity.class);
			intent.putExtra("object", response.app);
			if (response.app.appType==0) {
				intent.putExtra("time", response.app.arrangment.day+" "+response.app.arrangment.startTime);
			}else if (response.app.appType==3) {
				intent.putExtra("time", response.app.treatment_time.subSequence(0, 10));
			}else {
				intent.putExtra("time", response.app.arrangment.day+" "+response.app.arrangment.startTime+"-"+response.app.arrangment.endTime);
			}
			startActivity(intent);
			break;
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_sickImg:
			// The viewer opens only when the last response produced at least one picture entry.
			if (sickImgs != null && sickImgs.length != 0) {
				Intent intent2 = new Intent(this, BigPictureActivity.class);
				intent2.putExtra("imgs", sickImgs);
				startActivity(intent2);
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing without a valid appId. Otherwise each success overwrites every row with the
	 * newly parsed order.
	 */
	public void dataRequest() {
		if (appId!=-1) {
			//订单详情
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId,isTransfer, new ErrorCallBack() {
				@Override
				public void onSuccess(String result) {
					response=JsonHelper.jsonToObject(result, OrderResponse.class);
					//患者头像
					PicassoUtils.load(C_FinishDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+response.app.user.avatar, iv_avatar, R.drawable.k_icon_default_side_1);
					//昵称
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					}else {
						layout_nickname.setContent("暂无姓名");
					}
					//性别
					if (response.app.user.sex==0) {
						layout_sex.setContent("男");
					}else if (response.app.user.sex==1) {
						layout_sex.setContent("女");
					}
					//就诊时间
					layout_appTime.setContent(response.app.arrangment.day+" "+response.app.arrangment.startTime+"-"+response.app.arrangment.endTime);
					//咨询项目 
					layout_appItem.setContent(response.app.appItem);
					//价格
					layout_price.setContent(response.app.dentist.diagnoseFee+"元");
					//预约状态   
					CommonTools.orderStatus(layout_state, response.app.orderStatus);
					//医生姓名
					layout_doctorName.setContent(response.app.dentist.realname);
					//医生职称
					layout_doctorTechnical.setContent(response.app.dentist.technicalTitle);
					//医生电话
					layout_doctorPhone.setContent(response.app.dentist.mobile);
					
					// The whole first-visit block is shown only when a description exists;
					// otherwise it is hidden and sickImgs keeps its previous value.
					if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
						layout_firstAppt.setVisibility(View.VISIBLE);
						// 初诊描述
						if (!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
							tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						} else {
							tv_sickDescp.setText("暂无描述");
						}
						// Splits on commas, so "a.jpg,b.jpg" gives two entries. Only the first
						// three entries get thumbnails, and with only two entries the third view
						// is left as it was.
						sickImgs = response.app.medicalRecord.sickImgs.split(",");
						// An entry that is empty, such as one produced by consecutive commas, is
						// not loaded into its thumbnail.
						if (sickImgs.length >= 1 && !TextUtils.isEmpty(sickImgs[0])) {
							PicassoUtils.load(C_FinishDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
									iv_sickImg_1, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 2 && !TextUtils.isEmpty(sickImgs[1])) {
							PicassoUtils.load(C_FinishDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
									iv_sickImg_2, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 3 && !TextUtils.isEmpty(sickImgs[2])) {
							PicassoUtils.load(C_FinishDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
									iv_sickImg_3, R.drawable.k_icon_default_side_1);
						}
					} else {
						layout_firstAppt.setVisibility(View.GONE);
					}
					
				}
			});
		}
	}
	
	/**
	 * Repeats the detail request only when the "type" extra equals "1".
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			if ("1".equals(type)) {
				dataRequest();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in dealLogicBeforeInitView.
		this.unregisterReceiver(mBroadcastReceiver);
	}
	
}
