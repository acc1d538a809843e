/*
 * Shows the profile of one dentist, taken from the Serializable "object" extra, and lets the user
 * move on to invite that dentist. dealLogicAfterInitView fills the views straight from bean,
 * including up to three description images and a masked phone number. It then starts two requests
 * whose callbacks later fill in the first comment and the dentist's item list. The code needs
 * setContentLayout to have stored bean and dealLogicBeforeInitView to have created list before
 * dealLogicAfterInitView runs. Clicks go to onClickEvent, which opens the schedule, the comment
 * list or the next step with this dentist's id.
 */
package com.brameria.kangyedentist.ui.invite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.net.response.InviteDoctorResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ProjectInfodapter;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.brameria.kangyedentist.widget.ShowListView;

import java.util.ArrayList;
import java.util.List;

public class C_InviteDoctorDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private LevelLayout layout_schedule,layout_mobile;
	private TextView tv_realname,technicalTitle,tv_speciality,tv_curedNum,tv_descp,tv_userName,tv_commentTime,tv_content; 
	private ImageView iv_avatar, iv_careerLicenseImg,iv_descpImg_1,iv_descpImg_2,iv_descpImg_3;
	private LevelLayout layout_comment;
	private ShowListView lv_dentistItems;
	private Button bt_next;
	private LinearLayout layout_project;
	/**
	 * Dentist passed in by the caller; every text shown and every id sent to other screens or
	 * requests is read from it.
	 */
	private InviteDoctorBean bean;
	/**
	 * Items from the items response whose id is not -1; it is the backing list of the
	 * ProjectInfodapter built in the callback.
	 */
	private List<PrejectBean> list;
	/**
	 * Comma-split file names from bean.descImgs; indexes 0, 1 and 2 feed the three description
	 * image views, and any further entries are not shown.
	 */
	private String[] descImgs;
	@Override
	public void setContentLayout() {
		// bean is read here, in the first hook, so it is already set when the later hooks
		// dereference it.
		bean = (InviteDoctorBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.c_activity_invitedoctordetails);
	}

	@Override
	public void dealLogicBeforeInitView() {
		list = new ArrayList<PrejectBean>();
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_schedule = (LevelLayout) findViewById(R.id.layout_schedule);
		tv_realname = (TextView) findViewById(R.id.tv_realname); // 姓名
		technicalTitle = (TextView) findViewById(R.id.technicalTitle);// 职位
		tv_speciality = (TextView) findViewById(R.id.tv_speciality);// 专长
		tv_curedNum = (TextView) findViewById(R.id.tv_curedNum);// 完成治疗人数
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);// 头像
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);// 执照
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		tv_descp = (TextView) findViewById(R.id.tv_descp); // 简介
		iv_descpImg_1 = (ImageView) findViewById(R.id.iv_descpImg_1);	
		iv_descpImg_2 = (ImageView) findViewById(R.id.iv_descpImg_2);	
		iv_descpImg_3 = (ImageView) findViewById(R.id.iv_descpImg_3);	
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);
		// 牙医专长
		lv_dentistItems = (ShowListView) findViewById(R.id.lv_dentistItems);
		layout_project = (LinearLayout) findViewById(R.id.layout_project);
		bt_next = (Button) findViewById(R.id.bt_next);
		// These four views are the ids onClickEvent switches on; layout_mobile and the image views
		// get no listener.
		titlebar_left.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		layout_schedule.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
	}

	/**
	 * Fills every static view synchronously from bean, then fires the comment and items requests.
	 * The phone line keeps only characters 7 to 10 of bean.mobile, so an 11-digit number shows
	 * just its last four digits after the fixed mask.
	 */
	@Override
	public void dealLogicAfterInitView() {
		
		//用户头像
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ bean.avatar,
				iv_avatar,
				R.drawable.k_icon_default_side_1);
		// 名字
		tv_realname.setText(bean.realname);
		// 医生职位
		technicalTitle.setText(bean.technicalTitle);
		// 医生专长
		tv_speciality.setText("专长：" + bean.speciality);
		// 完成治疗人数
		tv_curedNum.setText("完成治疗人数：" + bean.cured_num);
		// 医生执照
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
				+ bean.careerLicenseImg,
				iv_careerLicenseImg,
				R.drawable.k_icon_default_side_1);
		//    *** **** 2345
		layout_mobile.setContent("*** **** " + bean.mobile.substring(7, 11));
		// 简介
		if (!TextUtils.isEmpty(bean.descp)) {
			tv_descp.setText(bean.descp);
		}else {
			// TextUtils.isEmpty is true for both null and "", so either case shows this
			// placeholder text.
			tv_descp.setText("暂无简介");
		}
		// 描述图片
		descImgs = bean.descImgs.split(",");
		
		// split keeps a single empty element for an empty string, so "" gives [""] with length 1.
		// The isEmpty checks below are what skip such entries: "a.jpg,,c.jpg" loads the first and
		// third views and leaves the second as laid out.
		if (descImgs.length>0) {
			if (!TextUtils.isEmpty(descImgs[0])) {
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
						+ descImgs[0],
						iv_descpImg_1,
						R.drawable.k_icon_default_side_1);
			}
		}
		if (descImgs.length>1) {
			if (!TextUtils.isEmpty(descImgs[1])) {
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
						+ descImgs[1],
						iv_descpImg_2,
						R.drawable.k_icon_default_side_1);
			}
		}
		if (descImgs.length>2) {
			if (!TextUtils.isEmpty(descImgs[2])) {
				PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
						+ descImgs[2],
						iv_descpImg_3,
						R.drawable.k_icon_default_side_1);
			}
		}
		
		// No loading dialog is passed. The reply carries at most one comment plus the total count,
		// which goes into the title.
		CommonRequest.selectFirstDentistCommentById(null, bean.id, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				 CommentResponse commentResponse = JsonHelper.jsonToObject(json, CommentResponse.class);
				 // With no comment the title shows a count of 0, and the name, time and content
				 // views keep their layout text.
				 if (commentResponse.userCommentList!=null) {
					 layout_comment.setTitleName("网友评论("+commentResponse.userCommentList.countComment+")");
					 tv_userName.setText(commentResponse.userCommentList.userName);
					 tv_commentTime.setText(commentResponse.userCommentList.commentTime);
					 tv_content.setText(commentResponse.userCommentList.content);
				}else {
					layout_comment.setTitleName("网友评论(0)");
				}
			}
		});
		
		// Loads the dentist's items; the section is hidden when there are none.
		PerfectInfoRequest.selectDentistItems(null, bean.id, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				InviteDoctorResponse rr = JsonHelper.jsonToObject(json, InviteDoctorResponse.class);
				if (rr.items.size()==0) {
					layout_project.setVisibility(View.GONE);
				}else {
					for (int i = 0; i < rr.items.size(); i++) {
						// Entries with id -1 are left out, so the adapter can show fewer rows than
						// the response holds.
						if (rr.items.get(i).id!=-1) {
							list.add(rr.items.get(i));
						}
					}
					ProjectInfodapter adapter = new ProjectInfodapter(C_InviteDoctorDetailsActivity.this, list);
					lv_dentistItems.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		// Switches on the ids registered in initView; any other view is ignored.
		switch (view.getId()) {
		case R.id.layout_schedule:
			Intent intentCalendar = new Intent(this, CalendarActivity.class);
			// type 2 and the dentist's id tell CalendarActivity which schedule to show.
			intentCalendar.putExtra("type", 2);
			intentCalendar.putExtra("dentistId",bean.id);
			startActivity(intentCalendar);
			break;
		case R.id.layout_comment:
			Intent intentComment = new Intent(this, D_CommentActivity.class);
			intentComment.putExtra("dentistId",bean.id);
			startActivity(intentComment);
			break;
		//下一步
		case R.id.bt_next:
			// Only the name and id go on to the next screen.
			Intent intent = new Intent(this,C_SetTimeAndExplainActivity.class);
			intent.putExtra("realname",bean.realname);
			intent.putExtra("id", bean.id);
			startActivity(intent);
			// Finishing here means pressing back from the next screen does not return to this one.
			finish();
			break;
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}
}
