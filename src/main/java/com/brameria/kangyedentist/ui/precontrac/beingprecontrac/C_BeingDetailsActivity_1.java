/*
 * Shows one appointment, looked up by the id passed in the launching intent, and lets the clinic
 * user confirm it. setContentLayout reads the id, initView binds the views and registers click
 * handling, and dealLogicAfterInitView fetches the record into the shared response field. The
 * click handlers in onClickEvent read response and sickImgs, so confirming, opening doctor details
 * and viewing images depend on that fetch having finished, and each returns early when its data is
 * absent. Which button shows, and whether the agreement checkbox can be clicked, follow the
 * appointment's type and status, both after loading and after a successful confirm.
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
import com.brameria.kangyedentist.ui.C_AgreementActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/** 预约详情：显示患者、预约及病历信息，并可确认预约
 */
public class C_BeingDetailsActivity_1 extends BaseActivity {

	private ImageView iv_avatar;
	private LinearLayout layout_doctor;
	private LevelLayout layout_nickname;
	private LevelLayout layout_sex;

	private LevelLayout layout_appItem;
	private LevelLayout layout_appTime;
	private LevelLayout layout_price;
	private LevelLayout layout_doctorName;
	private LevelLayout layout_doctorTechnical;
	private LevelLayout layout_doctorPhone;


	private LinearLayout layout_firstAppt;
	private LinearLayout layout_sickImg;
	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;

	private TextView tv_doctorDetails;//医生详情按钮
	
	
	private LinearLayout layout_agreement;
	private CheckBox cb_agreement;
	private TextView tv_agreement;
	
	private View titlebar_left;
	private Button bt_affirm;
	private Button bt_wait;
	
	/**
	 * Holds -1 when the intent carries no "appId" extra, and that value makes
	 * dealLogicAfterInitView skip the request.
	 */
	private int appId;//预约ID
	/**
	 * Stays null until the lookup succeeds, so every handler that reads it must tolerate a click
	 * made before loading ends.
	 */
	private OrderResponse response;
	private LinearLayout layout_clause;
	/**
	 * Assigned only when the record has a non-empty description; it stays null otherwise, which
	 * the image click handler checks.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_beingdetails_1);

		Intent intent = getIntent();
		 appId = intent.getIntExtra("appId", -1);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		bt_affirm = (Button) findViewById(R.id.bt_affirm);
		tv_doctorDetails = (TextView) findViewById(R.id.tv_doctorDetails);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_doctorName = (LevelLayout) findViewById(R.id.layout_doctorName);
		layout_doctorTechnical = (LevelLayout) findViewById(R.id.layout_doctorTechnical);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_doctorPhone = (LevelLayout) findViewById(R.id.layout_doctorPhone);
		bt_wait = (Button) findViewById(R.id.bt_wait);
		
		
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_doctor = (LinearLayout) findViewById(R.id.layout_doctor);
		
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
		
		// The activity itself is the listener for all six views; onClickEvent tells them apart by
		// view id.
		titlebar_left.setOnClickListener(this);
		bt_affirm.setOnClickListener(this);
		tv_doctorDetails.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);

	}
	/** 初始化数据
	 */
	@Override
	public void dealLogicAfterInitView() {
		
		// Without a valid id nothing is requested, and the screen keeps its layout defaults.
		if (appId != -1) {
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, new ErrorCallBack() {
				
				@Override
				public void onSuccess(String result) {
					// The parsed result is kept in the field because the confirm and
					// doctor-details handlers need the appointment's type, id and schedule later.
					response = JsonHelper.jsonToObject(result, OrderResponse.class);
					//按预约类型和状态切换按钮
					if (response.app.appType == 1) {
						if (response.app.appStatus == 0) {
							bt_affirm.setVisibility(View.VISIBLE);
							bt_wait.setVisibility(View.GONE);
						} else if (response.app.appStatus == 1) {
							bt_wait.setVisibility(View.VISIBLE);
							bt_affirm.setVisibility(View.GONE);
							cb_agreement.setChecked(true);
							cb_agreement.setClickable(false);
						}
					} else if (response.app.appType == 2) {
						if (response.app.appStatus == 0) {
							bt_wait.setVisibility(View.VISIBLE);
							bt_affirm.setVisibility(View.GONE);
							cb_agreement.setChecked(true);
							cb_agreement.setClickable(false);
						} else if (response.app.appStatus == 1) {
							bt_affirm.setVisibility(View.VISIBLE);
							bt_wait.setVisibility(View.GONE);
						}
						
					}
					// The avatar filename is appended to a fixed file-download query string, and
					// the default drawable stands in while loading or on failure.
					PicassoUtils.load(C_BeingDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.app.user.avatar, iv_avatar, R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(response.app.user.nickname)) {
						layout_nickname.setContent(response.app.user.nickname);
					} else {
						layout_nickname.setContent("暂无姓名");
					}
					// Only 0 and 1 map to labels; any other value leaves the row's content unset.
					if (response.app.user.sex == 0) {
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}
					layout_appItem.setContent(response.app.appItem);
					layout_price.setContent(response.app.dentist.diagnoseFee + "元");
					layout_appTime.setContent(response.app.arrangment.day + " " + response.app.arrangment.startTime + "-" + response.app.arrangment.endTime);
					layout_doctorName.setContent(response.app.dentist.realname);
					layout_doctorTechnical.setContent(response.app.dentist.technicalTitle);
					layout_doctorPhone.setContent(response.app.dentist.mobile);
					
					//是否有病历描述
					if (TextUtils.isEmpty(response.app.medicalRecord.sickDescp)) {
						layout_firstAppt.setVisibility(View.GONE);
					} else {
						layout_firstAppt.setVisibility(View.VISIBLE);
						tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						// The image names form one comma-separated string. String.split keeps
						// inner empty entries and drops trailing ones, so "a.jpg,,c.jpg" gives
						// three entries with an empty middle one, while "a.jpg," gives only one.
						sickImgs = response.app.medicalRecord.sickImgs.split(",");
						//显示图片
						if (sickImgs.length >= 1 && !TextUtils.isEmpty(sickImgs[0])) {
							PicassoUtils.load(C_BeingDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0], iv_sickImg_1, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 2 && !TextUtils.isEmpty(sickImgs[1])) {
							PicassoUtils.load(C_BeingDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1], iv_sickImg_2, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length >= 3 && !TextUtils.isEmpty(sickImgs[2])) {
							PicassoUtils.load(C_BeingDetailsActivity_1.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2], iv_sickImg_3, R.drawable.k_icon_default_side_1);
						}
					}
				}
			});
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left://返回
			finish();
			break;
		case R.id.bt_affirm://确认预约
			//判断是否勾选协议
			if (cb_agreement.isChecked()) {
				new ContentDialog(this, "确认此预约请求", new ContentCallBack() {
					
					@Override
					public void onCommit() {
						// The dialog can be committed before the fetch completes, and then nothing
						// is sent.
						if (response == null) { return; }
						if (response.app.appType == 1) {
							//访问接口，更新预约
							PrecontracRequest.c_updateAppStatusByClinic(new LoadingDialog(C_BeingDetailsActivity_1.this), App.c_userInfo.id, 1, response.app.id, new ErrorCallBack() {
								
								@Override
								public void onSuccess(String result) {
									ToastUtils("更新预约状态成功");
									bt_wait.setVisibility(View.VISIBLE);
									bt_affirm.setVisibility(View.GONE);
									cb_agreement.setClickable(false);
								}
							});
						} else if (response.app.appType == 2) {
							// For type 2, status 3 is sent instead. On success the user is
							// returned to MainActivity with extras type 0 and page 1, and this
							// screen is closed.
							PrecontracRequest.c_updateAppStatusByClinic(new LoadingDialog(C_BeingDetailsActivity_1.this), App.c_userInfo.id, 3, response.app.id, new ErrorCallBack() {
								
								@Override
								public void onSuccess(String result) {
									ToastUtils("更新预约状态成功");
									Intent intent = new Intent(C_BeingDetailsActivity_1.this, MainActivity.class);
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
		case R.id.tv_doctorDetails://点击查看医生详情
			// Doctor details need the loaded appointment, which is passed whole as the "object"
			// extra.
			if (response == null) { break; }
			Intent intent = new Intent(this, C_PrecontracDoctorDetailsActivity.class);
			intent.putExtra("object", response.app);
			// The "time" text depends on the type. Type 0 gives the day and start time, type 3
			// gives the first ten characters of treatment_time, and every other type gives the day
			// with the start-end range.
			if(response.app.appType == 0){
				intent.putExtra("time", response.app.arrangment.day + " " +  response.app.arrangment.startTime);
			}else if(response.app.appType == 3){
				intent.putExtra("time", response.app.treatment_time.subSequence(0, 10));
			}else{
				intent.putExtra("time", response.app.arrangment.day + " " +  response.app.arrangment.startTime + "-" + response.app.arrangment.endTime);
			}			
			startActivity(intent);
			break;
		case R.id.layout_agreement://切换协议勾选
			// Tapping anywhere on the agreement row flips the checkbox state through setChecked.
			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;
		case R.id.tv_agreement://查看协议
			Intent intent1 = new Intent(this, C_AgreementActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_sickImg://点击图片
			// Returns when no images were parsed, so the viewer never opens with a null or empty
			// array.
			if (sickImgs == null || sickImgs.length == 0) {
				return;
			}
			Intent intent2 = new Intent(this, BigPictureActivity.class);
			// The full split array is passed, including any empty entries between commas.
			intent2.putExtra("imgs", sickImgs);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
