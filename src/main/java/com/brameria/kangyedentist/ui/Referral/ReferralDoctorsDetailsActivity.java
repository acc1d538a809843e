/*
 * Shows the profile of the dentist carried by the OrderBean in the launching intent: avatar, name,
 * title, cured count, licence image, description, up to three case images and the visit time. The
 * intent is read in setContentLayout, the item list is created in dealLogicBeforeInitView and
 * views are bound in initView, so dealLogicAfterInitView can fill them from the bean. It then
 * sends a request whose success fills in the newest user comment, the service item list and the
 * speciality. Clicks on the schedule or comment rows open other screens keyed by the order's
 * dentistId, and the back arrow finishes.
 */
package com.brameria.kangyedentist.ui.Referral;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.ProjectInfodapter;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.brameria.kangyedentist.widget.ShowListView;

import java.util.ArrayList;
import java.util.List;

public class ReferralDoctorsDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_comment,layout_schedule,layout_time;
	private ImageView iv_avatar,iv_careerLicenseImg;
	private ImageView iv_sickImg_1,iv_sickImg_2,iv_sickImg_3;
	private TextView tv_realname,tv_technicalTitle,tv_curedNum,tv_speciality,tv_descp;
	private TextView tv_userName,tv_commentTime,tv_content;//网友评论
	private ShowListView lv_dentistItems;
	/**
	 * Order passed in under the "object" extra; when it is null no view is filled and only the
	 * back arrow responds to clicks.
	 */
	private OrderBean bean;
	/**
	 * Visit time from the "time" extra; null or empty shows the "暂无时间" placeholder instead.
	 */
	private String time;
	/**
	 * Service items shown in lv_dentistItems; built from scratch on each successful comment
	 * request.
	 */
	private List<PrejectBean> list;
	/**
	 * Case image file names from descImgs split on commas; only indexes 0 to 2 are displayed, and
	 * any further names are ignored.
	 */
	private String[] sickImgs;
	
	@Override
	public void setContentLayout() {
		Intent intent = getIntent();
		bean = (OrderBean) intent.getSerializableExtra("object");
		time = intent.getStringExtra("time");
		setContentView(R.layout.k_activity_choosedoctorsdetails);
		
	}
	@Override
	public void dealLogicBeforeInitView() {
		// Created before the request is sent so the success callback can clear and refill it.
		list = new ArrayList<PrejectBean>();
		
	}
	
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_schedule = (LevelLayout) findViewById(R.id.layout_schedule);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_technicalTitle = (TextView) findViewById(R.id.tv_technicalTitle);
		tv_curedNum = (TextView) findViewById(R.id.tv_curedNum);
		iv_careerLicenseImg = (ImageView) findViewById(R.id.iv_careerLicenseImg);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		tv_speciality = (TextView) findViewById(R.id.tv_speciality);
		layout_time = (LevelLayout) findViewById(R.id.layout_time);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);
		
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);
		lv_dentistItems = (ShowListView) findViewById(R.id.lv_dentistItems);
		
		// The activity itself is the click listener for all three views, which lands every click
		// in onClickEvent.
		titlebar_left.setOnClickListener(this);
		layout_schedule.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
	}
	@Override
	public void dealLogicAfterInitView() {
		if(bean != null){
			// Each image URL is the file service address with the stored file name appended; the
			// default side icon is the placeholder.
			PicassoUtils.load(ReferralDoctorsDetailsActivity.this,"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+bean.dentist.avatar, iv_avatar, R.drawable.k_icon_default_side_1);
			tv_realname.setText(bean.dentist.realname);
			tv_technicalTitle.setText(bean.dentist.technicalTitle);
			tv_curedNum.setText("完成治疗人数："+bean.dentist.cured_num);
			tv_speciality.setText("专长："+bean.dentist.speciality);
			PicassoUtils.load(ReferralDoctorsDetailsActivity.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+bean.dentist.careerLicenseImg, iv_careerLicenseImg, R.drawable.k_icon_default_side_1);
			
			if(!TextUtils.isEmpty(time)){
				layout_time.setContent(time);
			}else{
				layout_time.setContent("暂无时间");
			}
			
			tv_descp.setText(bean.dentist.descp);
			// String.split drops trailing empty strings but keeps inner ones, so "a.jpg,,b.jpg"
			// gives three entries whose empty middle one leaves iv_sickImg_2 unloaded, and an
			// empty descImgs gives one empty entry that loads nothing.
			sickImgs = bean.dentist.descImgs.split(",");
			if(sickImgs.length >= 1){
				if(!TextUtils.isEmpty(sickImgs[0])){
					PicassoUtils.load(ReferralDoctorsDetailsActivity.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+sickImgs[0], iv_sickImg_1, R.drawable.k_icon_default_side_1);
				}
			}
			if(sickImgs.length >= 2){
				if(!TextUtils.isEmpty(sickImgs[1])){
					PicassoUtils.load(ReferralDoctorsDetailsActivity.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+sickImgs[1], iv_sickImg_2, R.drawable.k_icon_default_side_1);
				}
			}
			if(sickImgs.length >= 3){
				if(!TextUtils.isEmpty(sickImgs[2])){
					PicassoUtils.load(ReferralDoctorsDetailsActivity.this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="+sickImgs[2], iv_sickImg_3, R.drawable.k_icon_default_side_1);
				}
			}
			
			
			//===========评论列表========
			CommonRequest.selectFirstDentistCommentById(null, bean.dentist.id,
					new ErrorCallBack() {
				
						// Parses the reply into CommentResponse; userCommentList holds one comment
						// plus the total count, and null means there are no comments, so the title
						// shows zero.
						@Override
						public void onSuccess(String json) {
							CommentResponse response = JsonHelper.jsonToObject(
									json, CommentResponse.class);
							if (response.userCommentList != null) {//有网友评论
								layout_comment.setTitleName("网友评论("
										+ response.userCommentList.countComment + ")");
								tv_userName.setText(response.userCommentList.userName);
								tv_commentTime.setText(response.userCommentList.commentTime);
								tv_content.setText(response.userCommentList.content);
							} else {//无网友评论
								layout_comment.setTitleName("网友评论(0)");
							}
							
							// Cleared first so a repeated success does not append the same items
							// twice.
							list.clear();
							// Entries whose id is -1 are left out of the displayed list.
							for(int i=0;i<response.dentistItems.size();i++){
								if(response.dentistItems.get(i).id != -1){
									list.add(response.dentistItems.get(i));
								}
							}
							ProjectInfodapter adapter = new ProjectInfodapter(ReferralDoctorsDetailsActivity.this, list);
							lv_dentistItems.setAdapter(adapter);//医生服务项目
							// Replaces the speciality set earlier from the bean with the value
							// returned by the server.
							tv_speciality.setText("专长："+response.special);//医生专长
						}
					});
			
		}
		
	}
	@Override
	public void onClickEvent(View v) {
		// Without an order only the back arrow is handled, since both other cases read
		// bean.dentistId.
		if (bean == null && v.getId() != R.id.titlebar_left) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_schedule://出诊日历
			Intent intent = new Intent(ReferralDoctorsDetailsActivity.this,CalendarActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("dentistId", bean.dentistId);
			startActivity(intent);
			break;
			
		case R.id.layout_comment://网友评论
			Intent intentComment = new Intent(ReferralDoctorsDetailsActivity.this,D_CommentActivity.class);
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
