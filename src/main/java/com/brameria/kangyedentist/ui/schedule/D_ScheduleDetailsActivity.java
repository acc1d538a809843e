/*
 * Displays one appointment's details from the OrderBean passed in the "object" extra.
 * setContentLayout reads the bean before the layout is set, initView binds views and click
 * listeners, and dealLogicAfterInitView fills them, using fallback text where fields are empty.
 * Case-related fields and up to three images are shown only when a sick description exists,
 * otherwise that section is hidden. Clicks close the screen, show a popup with the clinic address,
 * or open BigPictureActivity with the image file names.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.BigPictureActivity;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_ScheduleDetailsActivity extends BaseActivity {
	private ImageView iv_avatar;
	private LevelLayout layout_name;
	private LevelLayout layout_sex;
	private LevelLayout layout_time;
	private LevelLayout layout_item;
	private LevelLayout layout_price;
	private LevelLayout layout_status;
	private LevelLayout layout_clinicName;
	private LevelLayout layout_phone;
	private TextView tv_address;
	private LinearLayout layout_firstAppt;
	private LinearLayout layout_sickImg;
	private TextView tv_sickDescp;
	private ImageView iv_sickImg_1;
	private ImageView iv_sickImg_2;
	private ImageView iv_sickImg_3;
	private View titlebar_left;

	private OrderBean bean;
	/**
	 * File names from medicalRecord.sickImgs; stays null when that field is empty or the
	 * description is missing, which the image click checks.
	 */
	private String[] sickImgs;

	@Override
	public void setContentLayout() {
		// Every later fill step dereferences bean and its nested objects, so it is read here
		// before any view setup.
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.d_activity_scheduledetails);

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
		layout_price = (LevelLayout) findViewById(R.id.layout_price);
		layout_status = (LevelLayout) findViewById(R.id.layout_status);
		layout_clinicName = (LevelLayout) findViewById(R.id.layout_clinicName);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);
		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Avatar and case images are fetched by appending the stored file name to the file-service
		// address, with k_icon_default_side_1 as the default drawable.
		PicassoUtils.load(D_ScheduleDetailsActivity.this,
				"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
						+ bean.user.avatar, iv_avatar,
				R.drawable.k_icon_default_side_1);

		if (!TextUtils.isEmpty(bean.user.nickname)) {
			layout_name.setContent(bean.user.nickname);
		} else {
			layout_name.setContent("暂无姓名");
		}
		// Only 0 and 1 are mapped; any other value leaves the sex field with whatever the layout
		// provides.
		if (bean.user.sex == 0) {
			layout_sex.setContent("男");
		} else if (bean.user.sex == 1) {
			layout_sex.setContent("女");
		}
		// Time is shown as "day start-end" only when both times are present; either one missing
		// gives the fallback text.
		if (TextUtils.isEmpty(bean.arrangment.startTime)
				|| TextUtils.isEmpty(bean.arrangment.endTime)) {
			layout_time.setContent("暂无时间");
		} else {
			layout_time.setContent(bean.arrangment.day + " "
					+ bean.arrangment.startTime + "-"
					+ bean.arrangment.endTime);
		}
		layout_item.setContent(bean.appItem);
		layout_price.setContent(bean.dentist.diagnoseFee + "元");

		// An orderStatus of -1 switches the title to appointment status and shows it as complete;
		// any other value is rendered by CommonTools.orderStatus.
		if (bean.orderStatus == -1) {
			layout_status.setTitleName("预约状态");
			layout_status.setContent("预约完成");
		} else {
			layout_status.setTitleName("订单状态");
			CommonTools.orderStatus(layout_status, bean.orderStatus);
		}

		layout_clinicName.setContent(bean.clinic.name);
		tv_address.setText(bean.clinic.address);
		layout_phone.setContent(bean.clinic.phone);

		// The description decides whether the whole case section is shown; images are considered
		// only inside this branch.
		if (!TextUtils.isEmpty(bean.medicalRecord.sickDescp)) {
			if (!TextUtils.isEmpty(bean.medicalRecord.sickDescp))
				tv_sickDescp.setText(bean.medicalRecord.sickDescp);
			else
				tv_sickDescp.setText("暂无描述");

			if (!TextUtils.isEmpty(bean.medicalRecord.sickImgs)) {
				// Comma-separated names, for example "a.jpg,b.jpg" gives two entries, so only the
				// first two image views are loaded and the third keeps its layout image; names
				// beyond the third are not displayed here but are still passed on click.
				sickImgs = bean.medicalRecord.sickImgs.split(",");
				if (sickImgs.length > 0) {
					PicassoUtils.load(D_ScheduleDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ sickImgs[0], iv_sickImg_1,
							R.drawable.k_icon_default_side_1);
				}
				if (sickImgs.length > 1) {
					PicassoUtils.load(D_ScheduleDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ sickImgs[1], iv_sickImg_2,
							R.drawable.k_icon_default_side_1);
				}
				if (sickImgs.length > 2) {
					PicassoUtils.load(D_ScheduleDetailsActivity.this,
							"http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
									+ sickImgs[2], iv_sickImg_3,
							R.drawable.k_icon_default_side_1);
				}
			}
		} else {
			// With no description the section is hidden and sickImgs stays null, so tapping the
			// image area does nothing.
			layout_firstAppt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.tv_address:
			showPopUp(tv_address.getText().toString(), v);
			break;
		case R.id.layout_sickImg:
			// Opens the viewer only when at least one image name was parsed.
			if (sickImgs != null && sickImgs.length != 0) {
				Intent intent = new Intent(this, BigPictureActivity.class);
				intent.putExtra("imgs", sickImgs);
				startActivity(intent);
			}
			break;
		}
	}
}
