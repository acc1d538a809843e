/*
 * Shows an order whose time row is the date part of treatment_time followed by the text 时间线下沟通,
 * along with the patient's avatar, name, sex and mobile and the dentist's name, title and mobile.
 * The bean comes from the Intent extra "object" in setContentLayout. initView binds the views and
 * the two click targets, and dealLogicAfterInitView fills the rows. Tapping the dentist row opens
 * C_PrecontracDoctorDetailsActivity with the same bean and that date part as its time.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 已预约线下沟通
 * 
 */
public class C_ScheduleDetailsActivity_3 extends BaseActivity {

	private View titlebar_left;
	private ImageView iv_avatar;
	private LevelLayout layout_name;
	private LevelLayout layout_sex;
	private LevelLayout layout_userMobile;
	private RelativeLayout layout_doctorDetails;

	private LevelLayout layout_time;
	private LevelLayout layout_realname;
	private LevelLayout layout_technicalTitle;
	private LevelLayout layout_mobile;

	private OrderBean bean;

	@Override
	public void setContentLayout() {
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.c_activity_scheduledetails_3);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_name = (LevelLayout) findViewById(R.id.layout_name);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_userMobile = (LevelLayout) findViewById(R.id.layout_userMobile);

		layout_time = (LevelLayout) findViewById(R.id.layout_time);
		layout_doctorDetails = (RelativeLayout) findViewById(R.id.layout_doctorDetails);

		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_technicalTitle = (LevelLayout) findViewById(R.id.layout_technicalTitle);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);

		titlebar_left.setOnClickListener(this);
		layout_doctorDetails.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + bean.user.avatar,
				iv_avatar, R.drawable.k_icon_default_side_1);
		if (!TextUtils.isEmpty(bean.user.nickname)) {
			layout_name.setContent(bean.user.nickname);
		} else {
			layout_name.setContent("暂无姓名");
		}
		if (bean.user.sex == 0) {
			layout_sex.setContent("男");
		} else if (bean.user.sex == 1) {
			layout_sex.setContent("女");
		}
		layout_userMobile.setContent(bean.user.mobile);

		// Only the first ten characters of treatment_time are kept, which a yyyy-MM-dd prefix
		// fills exactly; a value shorter than ten characters makes substring throw
		// StringIndexOutOfBoundsException.
		layout_time.setContent(bean.treatment_time.substring(0, 10) + " " + "时间线下沟通");

		layout_realname.setContent(bean.dentist.realname);
		layout_technicalTitle.setContent(bean.dentist.technicalTitle);
		layout_mobile.setContent(bean.dentist.mobile);
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_doctorDetails:
			intent = new Intent(C_ScheduleDetailsActivity_3.this, C_PrecontracDoctorDetailsActivity.class);
			intent.putExtra("object", bean);
			// subSequence takes the same ten-character prefix as the time row and is sent through
			// the CharSequence overload of putExtra, so the receiver gets only the date with no
			// start or end time.
			intent.putExtra("time", bean.treatment_time.subSequence(0, 10));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
