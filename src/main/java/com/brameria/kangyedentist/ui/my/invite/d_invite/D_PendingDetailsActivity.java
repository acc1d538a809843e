/*
 * Shows one pending invitation and lets the dentist consent to it or refuse it. The invitation and
 * dentist ids arrive as Intent extras; dealLogicAfterInitView fetches the invitation and fills the
 * clinic and date views. The parsed response is kept in a field and feeds both the clinic link and
 * the status updates. Consent and refusal each need the agreement checkbox ticked, then a
 * confirmation dialog, then a status update; on success the screen returns result code 10001 with
 * type 0 and closes.
 */
package com.brameria.kangyedentist.ui.my.invite.d_invite;

import android.content.Intent;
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
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.net.response.MyInviteResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.D_AgreementActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_PendingDetailsActivity extends BaseActivity{

	private View titlebar_left;
	private LevelLayout layout_startDate;
	private LevelLayout layout_endDate;
	private TextView tv_comment,tv_clinicName,tv_clinicAddress,tv_agreement;
	private LinearLayout layout_clinic,layout_agreement;
	private Button bt_consent,bt_repulse;
	private ImageView iv_avatar;
	private CheckBox cb_agreement;

	/**
	 * Both ids default to -1 when the extra is missing. A -1 inviteId skips the fetch, and a -1
	 * dentistId blocks consent.
	 */
	private Integer inviteId;
	private Integer dentistId;

	/**
	 * Null until the fetch succeeds; the clinic link, consent and refusal all check it before use.
	 */
	private MyInviteResponse response;
	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		inviteId = intent.getIntExtra("inviteId", -1);
		dentistId = intent.getIntExtra("dentistId", -1);

		setContentView(R.layout.d_activity_pendinginvitedetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_startDate = (LevelLayout) findViewById(R.id.layout_startDate);
		layout_endDate = (LevelLayout) findViewById(R.id.layout_endDate);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_clinicName = (TextView) findViewById(R.id.tv_clinicName);
		layout_clinic = (LinearLayout) findViewById(R.id.layout_clinic);
		bt_consent = (Button) findViewById(R.id.bt_consent);
		bt_repulse = (Button) findViewById(R.id.bt_repulse);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_agreement = (LinearLayout) findViewById(R.id.layout_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_clinicAddress = (TextView) findViewById(R.id.tv_clinicAddress);
		
		titlebar_left.setOnClickListener(this);
		layout_clinic.setOnClickListener(this);
		bt_consent.setOnClickListener(this);
		bt_repulse.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if(inviteId!=-1){
			MyInviteRequest.selectInviteDetail(new LoadingDialog(this),inviteId, new ErrorCallBack() {
				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, MyInviteResponse.class);
					
					// The avatar filename is appended as a query parameter to the fixed
					// file-service address.
					String avatarURL = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.invite.clinic.avatar;
					PicassoUtils.load(D_PendingDetailsActivity.this, avatarURL, iv_avatar, R.drawable.k_icon_default_side_1);
					
					tv_clinicName.setText(response.invite.clinic.name);
					layout_startDate.setContent(response.invite.startDate);
					layout_endDate.setContent(response.invite.endDate);
					tv_comment.setText(response.invite.comment);
					tv_clinicAddress.setText("地址："+response.invite.clinic.address);
				}
			});
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_agreement:{
			startActivity(new Intent(this,D_AgreementActivity.class));
		}
			break;
			
		case R.id.titlebar_left:{
			finish();
		}
			break;
			
		case R.id.layout_clinic:{
			// Ignores taps made before the fetch has returned.
			if(response==null) break;
			Intent intent = new Intent(this,D_ClinicDetailsActivity.class);
			intent.putExtra("object", response.invite.clinic);
			startActivity(intent);
		}
			break;
			
		case R.id.bt_consent:{//同意
			// Without a ticked checkbox no dialog opens and only a reminder toast is shown;
			// refusal follows the same rule.
			if(cb_agreement.isChecked()){//同意协议
				ContentDialog contentDialog = new ContentDialog(this,
						"是否同意此诊所的邀请",
						new ContentCallBack() {
							
							@Override
							public void onCommit() {
								// Checked at commit time rather than when the dialog opens, so a
								// fetch that finishes while the dialog is showing still lets
								// consent go ahead.
								if(dentistId!=-1 && response!=null){
									// Consent posts status 1 with the dentist id from the Intent
									// and the invitation id taken from the fetched response, not
									// from the launch extra.
									MyInviteRequest.updateInviteStatus(new LoadingDialog(D_PendingDetailsActivity.this),dentistId, 1, response.invite.id, new ErrorCallBack() {
										
										@Override
										public void onSuccess(String json) {
											ToastUtils("已同意此诊所的邀请");
											
											Intent intent = new Intent();
											intent.putExtra("type", 0);
											setResult(10001, intent);
											
											finish();
										}
									});
								}
							}
						});
				contentDialog.show();
			}else{
				ToastUtils("请先同意《牙医馆医生协议");
			}
		}
			
			break;
			
		case R.id.bt_repulse:{//拒绝
			if(cb_agreement.isChecked()){//同意协议
				ContentDialog contentDialog = new ContentDialog(this,
						"是否拒绝此诊所的邀请",
						new ContentCallBack() {
							
							@Override
							public void onCommit() {
								if(response==null) return;
								// Refusal posts status 2 and takes the dentist id from the
								// logged-in user info rather than from the Intent extra.
								MyInviteRequest.updateInviteStatus(new LoadingDialog(D_PendingDetailsActivity.this),App.d_userInfo.id, 2, response.invite.id, new ErrorCallBack() {
									
									@Override
									public void onSuccess(String json) {
										ToastUtils("已拒绝此诊所邀请成功");
										
										Intent intent = new Intent();
										intent.putExtra("type", 0);
										// Gives the same result as consent, so the caller reacts
										// the same way to either outcome.
										setResult(10001, intent);
										
										finish();
									}
								});
							}
						});
				contentDialog.show();
			}else{
				ToastUtils("请先同意《牙医馆医生协议");
			}
		}
		break;
			
		case R.id.layout_agreement:{
			// The whole agreement row toggles the checkbox, so a tap anywhere on it flips the
			// tick.
			if(cb_agreement.isChecked()){
				cb_agreement.setChecked(false);
			}else{
				cb_agreement.setChecked(true);
			}
		}
		
			break;			
		}
	}
}
