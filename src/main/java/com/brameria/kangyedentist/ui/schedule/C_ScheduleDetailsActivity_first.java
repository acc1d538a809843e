/*
 * Shows a reduced order view from the Intent extra "object", with only the patient's avatar, name
 * and sex and the slot's day and start time. The back button is the sole click target and closes
 * the screen. The bean must be read in setContentLayout before dealLogicAfterInitView fills the
 * rows from the views found in initView.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_ScheduleDetailsActivity_first extends BaseActivity {

	private View titlebar_left;
	private ImageView iv_avatar;
	private LevelLayout layout_name;
	private LevelLayout layout_sex;
	private LevelLayout layout_time;
	private OrderBean bean;

	@Override
	public void setContentLayout() {
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.c_activity_scheduledetails_first);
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
		titlebar_left.setOnClickListener(this);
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
		// A sex value other than 0 or 1 sets nothing on the row.
		if (bean.user.sex == 0) {
			layout_sex.setContent("男");
		} else if (bean.user.sex == 1) {
			layout_sex.setContent("女");
		}
		// Shows day and startTime joined by one space, with no end time and no 暂无时间 fallback.
		layout_time.setContent(bean.arrangment.day + " " + bean.arrangment.startTime);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
}
