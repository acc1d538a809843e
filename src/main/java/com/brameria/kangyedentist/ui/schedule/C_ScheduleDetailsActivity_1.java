/*
 * Shows one order's details from the Intent extra "object", together with the dentist's name,
 * title and mobile and an optional first-visit section with a description and up to three case
 * photos. setContentLayout reads the bean. initView finds the views and registers this activity as
 * click listener for the back button, the dentist row and the photo strip. dealLogicAfterInitView
 * fills every row. The photo names split there are kept in sickImgs so that a later tap on the
 * strip can hand the whole list to BigPictureActivity. Tapping the dentist row forwards the same
 * bean and a formatted time to C_PrecontracDoctorDetailsActivity.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.BigPictureActivity;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_ScheduleDetailsActivity_1 extends BaseActivity {

	private View titlebar_left;
	private ImageView iv_avatar;
	private LevelLayout layout_name;
	private LevelLayout layout_sex;
	private LevelLayout layout_time;
	private LevelLayout layout_item;
	private LevelLayout layout_status;
	private LevelLayout layout_realname;
	private LevelLayout layout_technicalTitle;
	private LevelLayout layout_mobile;
	private LevelLayout layout_price;
	private RelativeLayout layout_doctorDetails;
	private LinearLayout layout_firstAppt;
	private LinearLayout layout_sickImg;

	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	private OrderBean bean;
	/**
	 * Photo names from medicalRecord.sickImgs split on commas; null until dealLogicAfterInitView
	 * finds both a description and a non-empty photo string, and it may hold more names than the
	 * three thumbnails show.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.c_activity_scheduledetails_1);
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
		layout_time = (LevelLayout) findViewById(R.id.layout_time);
		layout_item = (LevelLayout) findViewById(R.id.layout_item);
		layout_status = (LevelLayout) findViewById(R.id.layout_status);

		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_technicalTitle = (LevelLayout) findViewById(R.id.layout_technicalTitle);
		layout_mobile = (LevelLayout) findViewById(R.id.layout_mobile);
		layout_doctorDetails = (RelativeLayout) findViewById(R.id.layout_doctorDetails);
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);

		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		layout_doctorDetails.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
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
		// Both ends of the slot must be non-empty to show a range such as the day plus "
		// 09:00-09:30"; if either is missing the row shows 暂无时间 even when the day is known.
		if (!TextUtils.isEmpty(bean.arrangment.startTime) && !TextUtils.isEmpty(bean.arrangment.endTime)) {
			layout_time.setContent(bean.arrangment.day + " " + bean.arrangment.startTime + "-" + bean.arrangment.endTime);
		} else {
			layout_time.setContent("暂无时间");
		}
		layout_item.setContent(bean.appItem);
		// Unlike the basic detail screen, the amount shown here is down_pay rather than price,
		// followed by 元.
		layout_price.setContent(bean.down_pay + "元");
		CommonTools.orderStatus(layout_status, bean.orderStatus);

		layout_realname.setContent(bean.dentist.realname);
		layout_technicalTitle.setContent(bean.dentist.technicalTitle);
		layout_mobile.setContent(bean.dentist.mobile);

		// the first-visit section is only shown when a description exists
		if (!TextUtils.isEmpty(bean.medicalRecord.sickDescp)) {
			if (!TextUtils.isEmpty(bean.medicalRecord.sickDescp)) {
				tv_sickDescp.setText(bean.medicalRecord.sickDescp);
			} else {
				tv_sickDescp.setText("暂无描述");
			}
			if (!TextUtils.isEmpty(bean.medicalRecord.sickImgs)) {
				// String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two names and
				// "," gives none, which is why each thumbnail checks the length first.
				sickImgs = bean.medicalRecord.sickImgs.split(",");
				if (sickImgs.length > 0) {
					// Thumbnails fill in order; with two names the third ImageView keeps its
					// layout content, and names past the third are not shown here but still reach
					// BigPictureActivity.
					PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[0],
							iv_sickImg_1, R.drawable.k_icon_default_side_1);
				}
				if (sickImgs.length > 1) {
					PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[1],
							iv_sickImg_2, R.drawable.k_icon_default_side_1);
				}
				if (sickImgs.length > 2) {
					PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + sickImgs[2],
							iv_sickImg_3, R.drawable.k_icon_default_side_1);
				}
			}
		} else {
			// Without a description the whole section is hidden and no photos are loaded, so
			// sickImgs stays null.
			layout_firstAppt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_doctorDetails:
			intent = new Intent(C_ScheduleDetailsActivity_1.this, C_PrecontracDoctorDetailsActivity.class);
			intent.putExtra("object", bean);
			// Uses the day, start and end fields directly, without the 暂无时间 fallback applied to
			// the time row.
			intent.putExtra("time", bean.arrangment.day + " " + bean.arrangment.startTime + "-" + bean.arrangment.endTime);
			startActivity(intent);
			break;
		case R.id.layout_sickImg:
			// sickImgs is null when no photos were parsed or the section was hidden, and empty
			// when the string held only commas; both cases ignore the tap.
			if (sickImgs == null || sickImgs.length == 0) {
				return;
			}
			intent = new Intent(C_ScheduleDetailsActivity_1.this, BigPictureActivity.class);
			intent.putExtra("imgs", sickImgs);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
