/*
 * Fills a read-only order detail screen from the OrderBean passed in the starting Intent under
 * "object". setContentLayout reads the bean. Once the views are found, dealLogicAfterInitView
 * copies its fields into the LevelLayout rows. The title bar's left button closes the screen.
 */
package com.brameria.kangyedentist.ui.my.orders;

import android.text.TextUtils;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.CommonTools;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_CommonOrderDetailsActivity extends BaseActivity {
	private View titlebar_left;
	private LevelLayout layout_orderNum; // 预约单号
	private LevelLayout layout_appTime; // 下单时间
	private LevelLayout layout_orderStatus; // 订单状态
	private LevelLayout layout_nickname; // 患者姓名
	private LevelLayout layout_sex; // 患者性别
	private LevelLayout layout_arrangment; // 预约时间
	private LevelLayout layout_appItem; // 预约项目

	private OrderBean bean;

	@Override
	public void setContentLayout() {
		// If the Intent carries no "object", bean stays null and every row is left unfilled.
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.c_activity_commonorderdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_orderNum = (LevelLayout) findViewById(R.id.layout_orderNum);
		layout_appTime = (LevelLayout) findViewById(R.id.layout_appTime);
		layout_orderStatus = (LevelLayout) findViewById(R.id.layout_orderStatus);
		layout_nickname = (LevelLayout) findViewById(R.id.layout_nickname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);
		layout_arrangment = (LevelLayout) findViewById(R.id.layout_arrangment);
		layout_appItem = (LevelLayout) findViewById(R.id.layout_appItem);
		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (bean != null) {
			layout_orderNum.setContent(bean.orderNum);
			layout_appTime.setContent(bean.appTime);
			CommonTools.orderStatus(layout_orderStatus,
					bean.orderStatus.intValue());
			// Besides bean itself, bean.user must be non-null, and so must bean.arrangment when
			// appType is 0, because their fields are read without checks.
			if (!TextUtils.isEmpty(bean.user.nickname)) {
				layout_nickname.setContent(bean.user.nickname);
			} else {
				layout_nickname.setContent("暂无姓名");
			}
			// Sex 0 and 1 map to the two labels; any other value leaves the row unset.
			if (bean.user.sex.intValue() == 0) {
				layout_sex.setContent("男");
			} else if (bean.user.sex.intValue() == 1) {
				layout_sex.setContent("女");
			}
			// The appointment time is shown only for appType 0, as day and startTime joined by one
			// space; for example, day D with startTime 09:00 reads "D 09:00", and an empty
			// startTime shows the placeholder instead.
			if (bean.appType.intValue() == 0) {
				if (!TextUtils.isEmpty(bean.arrangment.startTime)) {
					layout_arrangment.setContent(bean.arrangment.day + " "
							+ bean.arrangment.startTime);
				} else {
					layout_arrangment.setContent("暂无时间");
				}
			}
			// isFirstAppt 0 shows a fixed label in place of appItem; values other than 0 and 1
			// leave the row empty.
			if (bean.isFirstAppt.intValue() == 0) {
				layout_appItem.setContent("初诊");
			} else if (bean.isFirstAppt.intValue() == 1) {
				layout_appItem.setContent(bean.appItem);
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}

}
