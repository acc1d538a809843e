/*
 * Shows one dentist's profile opened from the invite list. The invite bean and a phone-visibility
 * flag come in through the launching Intent, and two independent requests keyed by the bean's
 * dentistId then fill the screen. The first request loads the profile, the avatar, the license
 * image, the phone, the invite's date range and up to three description images; the second fills
 * in the first user comment and the comment count. Taps on the schedule and comment rows open
 * other screens with the same dentistId, and the title-bar back view closes this one. The bean is
 * read in setContentLayout, so that step must run before dealLogicAfterInitView and onClickEvent
 * use it.
 */
package com.brameria.kangyedentist.ui.my.invite.c_invite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.net.response.CommonResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 邀请列表医生详情活动
 */
public class C_DoctorDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private ImageView iv_avatar;
	private TextView tv_realname, tv_technicalTitle, tv_speciality,
			tv_curedNum;
	private ImageView iv_careerLicenseImg;
	private LevelLayout layout_mobile, layout_time;
	private TextView tv_descp;
	private ImageView iv_descImgs_1, iv_descImgs_2, iv_descImgs_3;
	private LevelLayout layout_comment;
	private TextView tv_userName, tv_commentTime, tv_price, tv_content;
	private LevelLayout layout_schedule;
	/**
	 * Filenames split from the dentist's comma-separated descImgs; at most the first three slots
	 * are ever loaded.
	 */
	private String[] sickImgs;
	/**
	 * Invite passed by the launcher under the "object" extra. Its dentistId keys both requests and
	 * both outgoing Intents, and its start and end dates fill the time row.
	 */
	private InviteBean bean;
	/**
	 * Read from the "status" extra, defaulting to -1 when absent, which falls into the masked
	 * branch.
	 */
	private int status;// 1：显示完整手机号，其他：隐藏前七位

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		bean = (InviteBean) intent.getSerializableExtra("object");
		status = intent.getIntExtra("status", -1);

		setContentView(R.layout.c_activity_doctordetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_technicalTitle = (TextView) findViewById(R.id.tv_technicalTitle);
		tv_speciality = (TextView) findViewById(R.id.tv_speciality);
		tv_curedNum = (TextView) findViewById(R.id.tv_curedNum);
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		layout_time = (LevelLayout) findViewById(R.id.layout_time);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		layout_schedule = (LevelLayout) findViewById(R.id.layout_schedule);
		iv_descImgs_1 = (ImageView) findViewById(R.id.iv_descImgs_1);
		iv_descImgs_2 = (ImageView) findViewById(R.id.iv_descImgs_2);
		iv_descImgs_3 = (ImageView) findViewById(R.id.iv_descImgs_3);
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);

		titlebar_left.setOnClickListener(this);
		layout_schedule.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Profile request, shown with a loading dialog; only onSuccess is overridden here.
		CommonRequest.selectDentistById(new LoadingDialog(this), bean.dentistId, new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				CommonResponse response = JsonHelper.jsonToObject(json, CommonResponse.class);
				// Each image URL is the file endpoint followed by the filename the server
				// returned, with a default drawable passed alongside.
				PicassoUtils.load(C_DoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + response.dentist.avatar,
						iv_avatar, R.drawable.k_icon_default_side_1);
				tv_realname.setText(response.dentist.realname);
				tv_technicalTitle.setText(response.dentist.technicalTitle);
				tv_speciality.setText("专业：" + response.dentist.speciality);
				tv_curedNum.setText("完成治疗人数：" + response.dentist.cured_num);
				PicassoUtils.load(C_DoctorDetailsActivity.this,
						"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
								+ response.dentist.careerLicenseImg, iv_careerLicenseImg,
						R.drawable.k_icon_default_side_1);
				// Status 1 shows the number as is. Otherwise only characters 7 to 10 are kept
				// behind a mask, so an 11-digit 13800001234 becomes "*** **** 1234".
				if (status == 1) {
					layout_mobile.setContent(response.dentist.mobile);
				} else {
					layout_mobile.setContent("*** **** " + response.dentist.mobile.substring(7, 11));
				}
				// The range is drawn only when a start date exists, and both dates are cut to
				// their first ten characters.
				if (!TextUtils.isEmpty(bean.startDate)) {
					layout_time.setContent(bean.startDate.substring(0, 10) + "至"
							+ bean.endDate.substring(0, 10));
				}
				tv_descp.setText(response.dentist.descp);
				// String.split never yields an empty array here: an empty descImgs gives one empty
				// element, and "a,,b" gives ["a", "", "b"]. Each slot is therefore checked with
				// isEmpty before loading. With four or more entries none of the branches below
				// match.
				sickImgs = response.dentist.descImgs.split(",");
				if (sickImgs.length == 1) {
					if (!TextUtils.isEmpty(sickImgs[0])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
								iv_descImgs_1, R.drawable.k_icon_default_side_1);
					}
				} else if (sickImgs.length == 2) {
					if (!TextUtils.isEmpty(sickImgs[0])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
								iv_descImgs_1, R.drawable.k_icon_default_side_1);
					}
					if (!TextUtils.isEmpty(sickImgs[1])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
								iv_descImgs_2, R.drawable.k_icon_default_side_1);
					}
				} else if (sickImgs.length == 3) {
					if (!TextUtils.isEmpty(sickImgs[0])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
								iv_descImgs_1, R.drawable.k_icon_default_side_1);
					}
					if (!TextUtils.isEmpty(sickImgs[1])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
								iv_descImgs_2, R.drawable.k_icon_default_side_1);
					}
					if (!TextUtils.isEmpty(sickImgs[2])) {
						PicassoUtils.load(C_DoctorDetailsActivity.this,
								"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
								iv_descImgs_3, R.drawable.k_icon_default_side_1);
					}
				}
			}
		});

		// Comment request runs alongside the profile request; null is passed in place of a loading
		// dialog.
		CommonRequest.selectFirstDentistCommentById(null, bean.dentistId, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				CommentResponse response = JsonHelper.jsonToObject(json, CommentResponse.class);
				// A null userCommentList means no comment. The title then shows a count of zero,
				// and the comment text views keep their layout defaults.
				if (response.userCommentList != null) {
					// userCommentList carries a single comment's fields plus countComment, so one
					// comment is previewed under the total.
					layout_comment.setTitleName("网友评论(" + response.userCommentList.countComment + ")");
					tv_userName.setText(response.userCommentList.userName);
					tv_commentTime.setText(response.userCommentList.commentTime);
					tv_content.setText(response.userCommentList.content);
				} else {
					layout_comment.setTitleName("网友评论(" + 0 + ")");
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		// Clicks from the views registered with this activity in initView arrive here and are
		// dispatched by view id.
		switch (v.getId()) {
			case R.id.layout_schedule:
				Intent intentCalendar = new Intent(this, CalendarActivity.class);
				// CalendarActivity receives type 2 together with the dentistId.
				intentCalendar.putExtra("type", 2);
				intentCalendar.putExtra("dentistId", bean.dentistId);
				startActivity(intentCalendar);
				break;
			case R.id.layout_comment:
				Intent intentComment = new Intent(this, D_CommentActivity.class);
				intentComment.putExtra("dentistId", bean.dentistId);
				startActivity(intentComment);
				break;
			case R.id.titlebar_left:
				finish();
				break;

			default:
				break;
		}
	}

}
