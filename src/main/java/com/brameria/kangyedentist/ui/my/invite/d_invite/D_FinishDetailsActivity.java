/*
 * Shows one finished invitation's details. The invitation id arrives as an Intent extra,
 * dealLogicAfterInitView fetches the invitation by that id, and the success callback fills the
 * views found in initView with the clinic avatar, name and address, the dates and the comment. The
 * parsed response is kept in a field so that a tap on the clinic row can open
 * D_ClinicDetailsActivity with the clinic object; before the fetch succeeds, that tap does
 * nothing.
 */
package com.brameria.kangyedentist.ui.my.invite.d_invite;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.MyInviteRequest;
import com.brameria.kangyedentist.net.response.MyInviteResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_FinishDetailsActivity extends BaseActivity{

	private View titlebar_left;
	private LevelLayout layout_startDate;
	private LevelLayout layout_endDate;
	private TextView tv_comment,tv_clinicName,tv_clinicAddress;
	private LinearLayout layout_clinic;
	private ImageView iv_avatar;

	/**
	 * Holds -1 when the launching Intent has no id, and that value skips the network fetch
	 * entirely.
	 */
	private Integer inviteId;
	
	/**
	 * Set only by the fetch callback and read by the clinic click handler, so it may still be null
	 * when read.
	 */
	private MyInviteResponse response;
	@Override
	public void setContentLayout() {
		inviteId = getIntent().getIntExtra("inviteId", -1);

		setContentView(R.layout.d_activity_finishinvitedetails);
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
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_clinicAddress = (TextView) findViewById(R.id.tv_clinicAddress);
		
		titlebar_left.setOnClickListener(this);
		layout_clinic.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// A missing id leaves the layout's default contents on screen and response null.
		if(inviteId!=-1){
			MyInviteRequest.selectInviteDetail(new LoadingDialog(this),inviteId, new ErrorCallBack() {
				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, MyInviteResponse.class);
					
					// The avatar field is a filename, appended as a query parameter to the fixed
					// file-service address to build the image URL.
					String avatarURL = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.invite.clinic.avatar;
					PicassoUtils.load(D_FinishDetailsActivity.this, avatarURL, iv_avatar, R.drawable.k_icon_default_side_1);
					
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
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_clinic:{
			// Ignores a tap made before the fetch has finished or when the response has no
			// invitation.
			if (response == null || response.invite == null) {
				break;
			}
			Intent intent = new Intent(this,D_ClinicDetailsActivity.class);
			// The clinic type must be Serializable or Parcelable for this putExtra overload to
			// compile.
			intent.putExtra("object", response.invite.clinic);
			startActivity(intent);
		}
		
			break;
			
		}
	}
}
