/*
 * Shows a dentist's profile as a referral target and lets the current dentist refer an appointment
 * to them. The appointment id and the dentist bean come from the launching intent.
 * dealLogicAfterInitView fills the profile from the bean, then sends two requests that fill the
 * first user comment and the dentist's service items. Tapping referral sends the transfer request
 * and, once it succeeds, shows a dialog that returns to the main screen. Other taps open the
 * dentist's schedule or the full comment list.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.dialog.LoadingDialog;
import com.brameria.kangyedentist.dialog.TransferDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.request.PrecontracRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.net.response.InviteDoctorResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.adapter.ProjectInfodapter;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.brameria.kangyedentist.widget.ShowListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情(转诊)
 */
public class C_ReferralDoctorDetailsActivity extends BaseActivity {

	/** 排班界面 */
	private LevelLayout layout_schedule;
	/** 姓名 */
	private TextView tv_realname;
	/** 职称 */
	private TextView technicalTitle;
	/** 专长 */
	private TextView tv_speciality;
	/** 治疗人数 */
	private TextView tv_curedNum;
	/** 头像 */
	private ImageView iv_avatar;
	/** 行医执照 */
	private ImageView iv_careerLicenseImg;
	/** 联系电话 */
	private LevelLayout layout_mobile;
	/** 个人简介 */
	private TextView tv_descp;
	/** 简介图片 */
	private ImageView iv_descpImg_1;
	/** 简介图片 */
	private ImageView iv_descpImg_2;
	/** 简介图片 */
	private ImageView iv_descpImg_3;
	/** 网友评论 */
	private LevelLayout layout_comment;
	/** 评论人姓名 */
	private TextView tv_userName;
	/** 评论时间 */
	private TextView tv_commentTime;
	/** 评论内容 */
	private TextView tv_content;
	/** 专项服务 */
	private ShowListView lv_dentistItems;
	/** 转诊按钮 */
	private Button bt_referral;
	/** 返回按钮 */
	private View titlebar_left;

	/**
	 * Image names from the bean's comma-separated descImgs; at most the first three are shown.
	 */
	private String[] descImgs;
	/**
	 * Appointment to refer, from the intent; -1 when the extra is missing, and that value is sent
	 * as-is in the transfer request.
	 */
	private int appId;
	/**
	 * Target dentist passed in as the "object" extra; every section and click handler reads from
	 * it, so the activity needs it to be present.
	 */
	private InviteDoctorBean bean;
	/**
	 * Service items shown in the list; created before the views are set up and filled by the items
	 * request.
	 */
	private List<PrejectBean> list;
	private LinearLayout layout_project;

	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		appId = intent.getIntExtra("appId", -1);
		// The bean is read here so it is available when dealLogicAfterInitView fills the views.
		bean = (InviteDoctorBean) intent.getSerializableExtra("object");
		setContentView(R.layout.c_activity_referraldoctordetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<PrejectBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_schedule = (LevelLayout) findViewById(R.id.layout_schedule);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		technicalTitle = (TextView) findViewById(R.id.technicalTitle);
		tv_speciality = (TextView) findViewById(R.id.tv_speciality);
		tv_curedNum = (TextView) findViewById(R.id.tv_curedNum);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		iv_descpImg_1 = (ImageView) findViewById(R.id.iv_descpImg_1);
		iv_descpImg_2 = (ImageView) findViewById(R.id.iv_descpImg_2);
		iv_descpImg_3 = (ImageView) findViewById(R.id.iv_descpImg_3);
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);
		lv_dentistItems = (ShowListView) findViewById(R.id.lv_dentistItems);
		layout_project = (LinearLayout) findViewById(R.id.layout_project);
		bt_referral = (Button) findViewById(R.id.bt_referral);

		titlebar_left.setOnClickListener(this);
		bt_referral.setOnClickListener(this);
		layout_schedule.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		PicassoUtils.load(this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + bean.avatar,
				iv_avatar, R.drawable.k_icon_default_side_1);
		tv_realname.setText(bean.realname);
		technicalTitle.setText(bean.technicalTitle);
		tv_speciality.setText("专长：" + bean.speciality);
		tv_curedNum.setText("完成治疗人数：" + bean.cured_num);

		PicassoUtils.load(this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + bean.careerLicenseImg,
				iv_careerLicenseImg, R.drawable.k_icon_default_side_1);
		layout_mobile.setContent(bean.mobile);
		if (!TextUtils.isEmpty(bean.descp)) {
			tv_descp.setText(bean.descp);
		} else {
			tv_descp.setText("暂无简介");
		}

		// The split keeps empty middle entries but drops trailing ones: "a.jpg,,b.jpg" yields
		// three entries and loads images 1 and 3, while "a.jpg," yields one entry and loads only
		// image 1.
		descImgs = bean.descImgs.split(",");
		if (descImgs.length > 0 && !TextUtils.isEmpty(descImgs[0])) {
			PicassoUtils.load(this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + descImgs[0],
					iv_descpImg_1, R.drawable.k_icon_default_side_1);
		}
		if (descImgs.length > 1 && !TextUtils.isEmpty(descImgs[1])) {
			PicassoUtils.load(this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + descImgs[1],
					iv_descpImg_2, R.drawable.k_icon_default_side_1);
		}
		if (descImgs.length > 2 && !TextUtils.isEmpty(descImgs[2])) {
			PicassoUtils.load(this, "http://203.0.113.1/yayi-dentist/app/file/getFile.do?filename=" + descImgs[2],
					iv_descpImg_3, R.drawable.k_icon_default_side_1);
		}

		// Fetches one comment for this dentist; the section title carries the total comment count
		// that comes with it.
		CommonRequest.selectFirstDentistCommentById(null, bean.id, new ErrorCallBack() {

			@Override
			public void onSuccess(String jsonString) {
				CommentResponse response = JsonHelper.jsonToObject(jsonString, CommentResponse.class);
				// When the response has no comment, the title shows a count of 0 and the name,
				// time and text views keep their layout defaults.
				if (response.userCommentList != null) {
					layout_comment.setTitleName("网友评论(" + response.userCommentList.countComment + ")");
					tv_userName.setText(response.userCommentList.userName);
					tv_commentTime.setText(response.userCommentList.commentTime);
					tv_content.setText(response.userCommentList.content);
				} else {
					layout_comment.setTitleName("网友评论(" + 0 + ")");
				}
			}
		});

		PerfectInfoRequest.selectDentistItems(null, bean.id, new ErrorCallBack() {

			@Override
			public void onSuccess(String jsonString) {
				InviteDoctorResponse response = JsonHelper.jsonToObject(jsonString, InviteDoctorResponse.class);
				// An empty item list hides the whole project section instead of showing an empty
				// list.
				if (response.items.size() != 0) {
					for (int i = 0; i < response.items.size(); i++) {
						// Items with id -1 are left out of the adapter's list.
						if (response.items.get(i).id != -1) {
							list.add(response.items.get(i));
						}
					}
					ProjectInfodapter adapter = new ProjectInfodapter(C_ReferralDoctorDetailsActivity.this, list);
					lv_dentistItems.setAdapter(adapter);
				} else {
					// Hides the container of the service list when the dentist has no items.
					layout_project.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_referral:// 转诊
			// Compares the logged-in dentist's id with the target's id and refuses a referral to
			// oneself before any request is sent.
			if (App.d_userInfo.id == bean.id) {
				ToastUtils("对不起，您不能转诊给自己");
				return;
			}
			// Sends the logged-in dentist's id, the appointment id and the target dentist's id, in
			// that order.
			PrecontracRequest.transferApps(new LoadingDialog(this), App.d_userInfo.id, appId, bean.id, new ErrorCallBack() {

				@Override
				public void onSuccess(String jsonString) {
					// The button is relabelled "waiting for the doctor to confirm" and turned gray
					// to show the transfer was sent.
					bt_referral.setText("等待医生确认");
					bt_referral.setBackgroundResource(R.drawable.k_bg_button_gray);
					TransferDialog dialog = new TransferDialog(C_ReferralDoctorDetailsActivity.this, bean.mobile, new ContentCallBack() {

						@Override
						public void onCommit() {
							// Confirming the dialog opens the main screen with type 2 and closes
							// this activity.
							Intent intent = new Intent(C_ReferralDoctorDetailsActivity.this, MainActivity.class);
							intent.putExtra("type", 2);
							startActivity(intent);
							finish();
						}
					});
					dialog.show();
				}
			});
			break;
		case R.id.titlebar_left:// 返回
			finish();
			break;
		case R.id.layout_schedule:// 排班界面
			// Opens the calendar with type 2 and this dentist's id, so it shows the target
			// dentist's schedule.
			Intent intentCalendar = new Intent(C_ReferralDoctorDetailsActivity.this, CalendarActivity.class);
			intentCalendar.putExtra("type", 2);
			intentCalendar.putExtra("dentistId", bean.id);
			startActivity(intentCalendar);
			break;
		case R.id.layout_comment:// 评论
			// Opens the full comment list for the same dentist whose first comment is shown above.
			Intent intentComment = new Intent(C_ReferralDoctorDetailsActivity.this, D_CommentActivity.class);
			intentComment.putExtra("dentistId", bean.id);
			startActivity(intentComment);
			break;
		default:
			break;
		}
	}
}
