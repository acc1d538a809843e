/*
 * Shows one pending invitation. It reads the invite id from the launching intent, fetches that
 * invite's details once the views are bound, and fills in the dentist's avatar, name, title and
 * grade along with the date range and comment. Tapping the doctor row forwards the parsed invite
 * to the doctor details screen. The response field is shared between the network callback and the
 * click handler, so the forward only happens after a successful fetch.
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
 * 待接受邀请详情
 */
public class C_BeingDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_startTime;
	private LevelLayout layout_entTime;
	private TextView tv_comment;
	private RelativeLayout layout_doctorDetails;
	private ImageView iv_avatar;
	private TextView tv_realname;
	private TextView tv_technical_title;
	private StarLevelView sv_grade;

	/**
	 * Set from the "inviteId" extra, where -1 means the extra was absent; in that case no request
	 * is sent and the views keep their layout defaults.
	 */
	private int inviteId;
	/**
	 * Stays null until the detail request succeeds; the click handler reads it to decide whether
	 * it can navigate.
	 */
	private MyInviteResponse response;

	@Override
	public void setContentLayout() {
		// Read before the layout is set so that dealLogicAfterInitView can decide whether there is
		// anything to fetch.
		inviteId = getIntent().getIntExtra("inviteId", -1);
		setContentView(R.layout.k_activity_beinginvitedetalis);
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
			// The callback writes into the view fields looked up in initView, so those must
			// already be bound when this request is sent.
			MyInviteRequest.selectInviteDetail(new LoadingDialog(this), inviteId, new ErrorCallBack() {

				@Override
				public void onSuccess(String json) {
					response = JsonHelper.jsonToObject(json, MyInviteResponse.class);
					// The avatar is requested by appending the dentist's avatar file name to a
					// fixed download endpoint, and a default drawable is passed alongside it.
					PicassoUtils.load(C_BeingDetailsActivity.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.invite.dentist.avatar,
							iv_avatar, R.drawable.k_icon_default_side_1);
					tv_realname.setText(response.invite.dentist.realname);
					tv_technical_title.setText(response.invite.dentist.technicalTitle);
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
			// details not loaded yet
			if (response == null) {
				break;
			}
			 Intent intent = new Intent(this, C_DoctorDetailsActivity.class);
			 // Status 0 matches the status the pending list fragment queries with, so the doctor
			 // screen receives the same state the list was built from.
			 intent.putExtra("object", response.invite);
			 intent.putExtra("status",0);
			 startActivity(intent);
			break;
		}

	}

}
