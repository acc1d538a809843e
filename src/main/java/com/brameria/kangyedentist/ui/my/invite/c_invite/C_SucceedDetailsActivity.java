/*
 * Shows the details of one successful invite. The invite id arrives as an Intent extra, one
 * request fetches the invite, and its dentist and date fields fill the screen. The parsed response
 * is kept in a field so that tapping the dentist block can pass response.invite on to
 * C_DoctorDetailsActivity with status 1. Taps made before the response arrives are ignored.
 */
package com.brameria.kangyedentist.ui.my.invite.c_invite;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brameria.kangyedentist.widget.StarLevelView;

/**
 * 邀请成功页面
 */
public class C_SucceedDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_startTime, layout_entTime;
	private TextView tv_comment, tv_realname, tv_technical_title;
	private ImageView iv_avatar;
	private StarLevelView sv_grade;
	private int inviteId;
	private RelativeLayout layout_doctorDetails;
	/**
	 * Null until the detail request succeeds; onClickEvent uses it as its loaded flag.
	 */
	private MyInviteResponse response;

	@Override
	public void setContentLayout() {
		// -1 means no id was passed; in that case dealLogicAfterInitView skips the request and the
		// views keep their layout defaults.
		inviteId = getIntent().getIntExtra("inviteId", -1);
		setContentView(R.layout.k_activity_succeedinvitedetalis);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_startTime = (LevelLayout) findViewById(R.id.layout_startTime);
		layout_entTime = (LevelLayout) findViewById(R.id.layout_entTime);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_technical_title = (TextView) findViewById(R.id.tv_technical_title);
		sv_grade = (StarLevelView) findViewById(R.id.sv_grade);
		layout_doctorDetails = (RelativeLayout) findViewById(R.id.layout_doctorDetails);

		titlebar_left.setOnClickListener(this);
		layout_doctorDetails.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (inviteId != -1) {
			MyInviteRequest.selectInviteDetail(new LoadingDialog(this), inviteId, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, MyInviteResponse.class);
					PicassoUtils.load(C_SucceedDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ response.invite.dentist.avatar, iv_avatar, R.drawable.k_icon_default_side_1);
					tv_realname.setText(response.invite.dentist.realname);
					tv_technical_title.setText(response.invite.dentist.technicalTitle);
					// Star rating comes from the dentist's dentist_level.
					sv_grade.setGrade(response.invite.dentist.dentist_level);
					layout_startTime.setContent(response.invite.startDate);
					layout_entTime.setContent(response.invite.endDate);
					tv_comment.setText(response.invite.comment);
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
			case R.id.layout_doctorDetails:
				// 详情尚未加载成功时不跳转
				if (response == null) {
					break;
				}
				Intent intent = new Intent(this, C_DoctorDetailsActivity.class);
				// Passed as the "object" Serializable extra, which C_DoctorDetailsActivity casts
				// to InviteBean and uses for its dentistId and dates.
				intent.putExtra("object", response.invite);
				// Status 1 makes the detail page show the unmasked mobile number.
				intent.putExtra("status", 1);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
