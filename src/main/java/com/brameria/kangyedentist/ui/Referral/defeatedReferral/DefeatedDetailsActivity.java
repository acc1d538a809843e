/*
 * Shows one appointment record, chosen by the "appId" and "type" extras, and lets the user delete
 * it or accept or reject a referral request. setContentLayout reads the extras.
 * dealLogicAfterInitView then fetches the record and fills the bound views. It keeps the parsed
 * response and the split image names in fields. onClickEvent later reads those fields to open the
 * doctor detail screen or the image viewer, or to send a status update. Each network action is
 * sent only after the user confirms it in a ContentDialog, and each success closes the screen.
 */
package com.brameria.kangyedentist.ui.Referral.defeatedReferral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.brameria.kangyedentist.ui.Referral.ReferralDoctorsDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class DefeatedDetailsActivity extends BaseActivity {

	private View titlebar_left, titlebar_right;
	private ImageView iv_avatar;
	// 预约人信息
	private LevelLayout layout_nickname, layout_sex, layout_appTime,
			layout_appItem, layout_price, layout_clinicName,
			layout_clinicPhone;
	private TextView tv_address,tv_sickDescp;
	private RelativeLayout layout_referralDoctor;
	
	private ImageView iv_doctorAvatar,iv_sickImg_1,iv_sickImg_2,iv_sickImg_3;
	private CheckBox cb_agreement;
	
	private LinearLayout layout_firstAppt,layout_sickImg;
	
	/**
	 * Stays null until the fetch succeeds; the referral-doctor click checks for null, and the
	 * accept and reject handlers read response.app.id from it.
	 */
	private OrderResponse response;
	/**
	 * Image names from the record, split on commas; stays null unless a record with a non-empty
	 * description has loaded.
	 */
	private String[] sickImgs;
	
	/**
	 * Holds -1 when the extra is absent, and that value suppresses the fetch.
	 */
	private Integer appId;
	/**
	 * Passed unchanged to selectAppsByAppId; -1 when the extra is absent.
	 */
	private int type;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_defeateddetails);
		Intent intent=getIntent();
		appId=intent.getIntExtra("appId", -1);
		type=intent.getIntExtra("type", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_clinicName = (LevelLayout) findViewById(R.id.layout_clinicName);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_clinicPhone = (LevelLayout) findViewById(R.id.layout_clinicPhone);
		
		layout_referralDoctor = (RelativeLayout) findViewById(R.id.layout_referralDoctor);
		iv_doctorAvatar = (ImageView) findViewById(R.id.iv_doctorAvatar);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		layout_referralDoctor.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		
		// With no id, nothing is requested and every view keeps its layout default.
		if(appId!=-1){
			PrecontracRequest.selectAppsByAppId(new LoadingDialog(this), appId, type, new ErrorCallBack() {
				@Override
				public void onSuccess(String jsonString) {
					// Every line below dereferences the nested response.app objects (user,
					// dentist, clinic, medicalRecord).
					response=JsonHelper.jsonToObject(jsonString, OrderResponse.class);
					
					//头像
					PicassoUtils.load(DefeatedDetailsActivity.this,"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="+response.app.user.avatar, iv_avatar,
							R.drawable.k_icon_default_side_1);
					//昵称
					if(!TextUtils.isEmpty(response.app.user.nickname)){
						layout_nickname.setContent(response.app.user.nickname);
					}else{
						// TextUtils.isEmpty is true for both null and "", so either case shows the
						// fallback label.
						layout_nickname.setContent("暂无姓名");
					}
					//性别
					if (response.app.user.sex == 0) {
						// Only the values 0 and 1 are mapped; any other value leaves layout_sex
						// unchanged.
						layout_sex.setContent("男");
					} else if (response.app.user.sex == 1) {
						layout_sex.setContent("女");
					}
					//预约时间
					if(response.app.appType!=3){
						// Any appType except 3 shows day, two spaces, then the slot range, e.g.
						// startTime "09:00" and endTime "10:00" give "<day>  09:00-10:00".
						layout_appTime.setContent(response.app.arrangment.day+"  "+response.app.arrangment.startTime+"-"+response.app.arrangment.endTime);
					}else{
						// For appType 3 only the first 10 characters of treatment_time are shown;
						// a shorter string makes substring throw.
						layout_appTime.setContent(response.app.treatment_time.substring(0, 10));
					}
					
					// 接诊医生头像
					PicassoUtils.load(DefeatedDetailsActivity.this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + response.app.dentist.avatar, iv_doctorAvatar,
							R.drawable.k_icon_default_side_1);
					//项目
					layout_appItem.setContent(response.app.appItem);
					//诊费
					layout_price.setContent(response.app.dentist.diagnoseFee + "元");
					//转诊医院
					layout_clinicName.setContent(response.app.clinic.name);
					//地址
					tv_address.setText(response.app.clinic.address);
					
					//诊所电话
					layout_clinicPhone.setContent(response.app.clinic.phone);
					
					// The whole description-and-images block depends on a non-empty description;
					// otherwise layout_firstAppt is hidden at the else branch.
					if(!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)){
						//描述
						if(!TextUtils.isEmpty(response.app.medicalRecord.sickDescp)){
							tv_sickDescp.setText(response.app.medicalRecord.sickDescp);
						}else{
							tv_sickDescp.setText("暂无描述");
						}
						
						// String.split drops trailing empty strings: "a.jpg,b.jpg" gives 2 entries
						// and leaves the third ImageView untouched, and "a.jpg," gives 1.
						sickImgs=response.app.medicalRecord.sickImgs.split(",");
						// Each slot loads only if its index exists and the name is non-empty, e.g.
						// ",b.jpg" gives ["", "b.jpg"], so slot 1 is skipped and slot 2 loads.
						if (sickImgs.length>=1&&!TextUtils.isEmpty(sickImgs[0])) {
							PicassoUtils.load(DefeatedDetailsActivity.this,"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="+sickImgs[0],
									iv_sickImg_1, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length>=2&&!TextUtils.isEmpty(sickImgs[1])) {
							PicassoUtils.load(DefeatedDetailsActivity.this,"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="+sickImgs[1],
									iv_sickImg_2, R.drawable.k_icon_default_side_1);
						}
						if (sickImgs.length>=3&&!TextUtils.isEmpty(sickImgs[2])) {
							PicassoUtils.load(DefeatedDetailsActivity.this,"http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename="+sickImgs[2],
									iv_sickImg_3, R.drawable.k_icon_default_side_1);
						}
					}else{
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
		case R.id.titlebar_right:
			// The delete request is sent only after the user commits the dialog, using the
			// logged-in user's id and the appId from the Intent.
			new ContentDialog(this,
					"是否删除此转诊失败订单。", new ContentCallBack() {

						@Override
						public void onCommit() {
							PrecontracRequest.d_deleteApps(new LoadingDialog(DefeatedDetailsActivity.this),
									App.d_userInfo.id,appId,new ErrorCallBack() {
								
								@Override
								public void onSuccess(String jsonString) {
									ToastUtils("删除成功");
									finish();
								}
							});
						}
					}).show();

			break;
		case R.id.bt_confirm:
			// 同意此转诊请求
			if (cb_agreement.isChecked()) {
				// This button sends status code 6. The reject button sends 7. Both need the
				// agreement box checked; otherwise only a reminder toast appears.
				new ContentDialog(this, "\u036c同意此转诊请求", new ContentCallBack() {

					@Override
					public void onCommit() {
						// response.app.id is read when the user commits, so it depends on the
						// earlier fetch having set response.
						PrecontracRequest.updateTransferAppsStatus(
								new LoadingDialog(DefeatedDetailsActivity.this),
								6, response.app.id, App.d_userInfo.id,
								new ErrorCallBack() {

							@Override
							public void onSuccess(String jsonString) {
								ToastUtils("更新预约状态成功");
								finish();
							}

						});

					}
				}).show();
			} else {
				ToastUtils("请先阅读《牙医馆医生协议》");
			}
			break;
		
			case R.id.tv_address:
				// Uses whatever text the address view holds, which is empty until the fetch fills
				// it.
				showPopUp(tv_address.getText().toString(), v);
				break;
			
		case R.id.bt_cancel:
			// 拒绝此转诊请求
			if (cb_agreement.isChecked()) {
				new ContentDialog(this, "拒绝此转诊请求", new ContentCallBack() {

					@Override
					public void onCommit() {
						PrecontracRequest.updateTransferAppsStatus(
								new LoadingDialog(DefeatedDetailsActivity.this),
								7, response.app.id, App.d_userInfo.id,
								new ErrorCallBack() {

									@Override
									public void onSuccess(String jsonString) {
										ToastUtils("更新预约状态成功");
										finish();
									}

								});

					}
				}).show();
			} else {
				ToastUtils("请先阅读《牙医馆医生协议》");
			}
			break;
		case R.id.layout_referralDoctor:
			//查看转诊医生详情
			if(response==null){
				break;
			}
			Intent intent=new Intent(this, ReferralDoctorsDetailsActivity.class);
			intent.putExtra("object", response.app);
			// Same time rule as the detail view, but with a single space between day and range.
			if(response.app.appType!=3){
				intent.putExtra("time", response.app.arrangment.day+" "+response.app.arrangment.startTime+"-"+response.app.arrangment.endTime);
			}else{
				intent.putExtra("time", response.app.treatment_time.substring(0, 10));
			}
			startActivity(intent);
			break;
		case R.id.layout_agreement:
			startActivity(new Intent(this, D_AgreementActivity.class));
			break;
		case R.id.layout_sickImg:
			// Nothing to show until a record with a description has produced image names.
			if(sickImgs==null||sickImgs.length==0){
				return;
			}
			Intent intent1=new Intent(this, BigPictureActivity.class);
			// The full array is passed, so names beyond the three thumbnails still reach the
			// viewer.
			intent1.putExtra("imgs", sickImgs);
			startActivity(intent1);
			break;
		}
	}

}
