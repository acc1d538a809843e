/*
 * Shows one appointment order that arrives in the launching Intent as a serialized OrderBean under
 * the key "object". The bean is read while the layout is set and the rows are bound in initView,
 * and dealLogicAfterInitView needs both done before it fills the rows. The case image names it
 * parses into sickImgs are what the image row's click passes to BigPictureActivity.
 */
package com.brameria.kangyedentist.ui.my.orders;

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

/**
 * 预约基本-订单详情
 * 
 */
public class D_OrderDetailsActivity extends BaseActivity {
	/**
	 * Each image name from sickImgs is appended to this prefix as is, with no encoding, to build
	 * its load address.
	 */
	private static final String FILE_URL = "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=";

	private View titlebar_left;
	private LevelLayout layout_orderNum, layout_appTime, layout_orderStatus, layout_nickname, layout_sex,
			layout_arrangment, layout_appItem;
	private LinearLayout layout_firstAppt, layout_sickImg;
	private ImageView iv_sickImg_1, iv_sickImg_2, iv_sickImg_3;
	/**
	 * Null when the Intent had no "object" extra, and then every row keeps its layout defaults.
	 */
	private OrderBean bean;
	private TextView tv_sickDescp;
	/**
	 * Stays null unless a case description exists, and the image-row click depends on that to do
	 * nothing.
	 */
	private String sickImgs[];

	@Override
	public void setContentLayout() {
		bean = (OrderBean) getIntent().getSerializableExtra("object");
		setContentView(R.layout.d_activity_orderdetails);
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
		layout_firstAppt = (LinearLayout) findViewById(R.id.layout_firstAppt);
		layout_sickImg = (LinearLayout) findViewById(R.id.layout_sickImg);

		tv_sickDescp = (TextView) findViewById(R.id.tv_sickDescp);
		iv_sickImg_1 = (ImageView) findViewById(R.id.iv_sickImg_1);
		iv_sickImg_2 = (ImageView) findViewById(R.id.iv_sickImg_2);
		iv_sickImg_3 = (ImageView) findViewById(R.id.iv_sickImg_3);

		titlebar_left.setOnClickListener(this);
		layout_sickImg.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (bean != null) {
			// 订单编号
			layout_orderNum.setContent(bean.orderNum);
			// 预约时间
			layout_appTime.setContent(bean.appTime);
			// 订单状态
			CommonTools.orderStatus(layout_orderStatus, bean.orderStatus);
			// 患者昵称
			if (!TextUtils.isEmpty(bean.user.nickname))
				layout_nickname.setContent(bean.user.nickname);
			else {
				layout_nickname.setContent("暂无姓名");
			}
			// 患者性别
			if (bean.user.sex == 0)
				layout_sex.setContent("男");
			else if (bean.user.sex == 1)
				layout_sex.setContent("女");
			// 安排时间
			if (bean.appType == 0) {
				// appType 0 shows only the day and start time, and falls back to 暂无时间 when the
				// start time is empty.
				if (!TextUtils.isEmpty(bean.arrangment.startTime))
					layout_arrangment.setContent(bean.arrangment.day + " " + bean.arrangment.startTime);
				else {
					layout_arrangment.setContent("暂无时间");
				}
			} else if (bean.appType == 1 || bean.appType == 2) {
				// Types 1 and 2 show a range: start 09:00 and end 10:00 give the day followed by "
				// 09:00-10:00". An empty end on either side gives the placeholder, and appType
				// values outside 0–3 leave the row unchanged.
				if (TextUtils.isEmpty(bean.arrangment.startTime) || TextUtils.isEmpty(bean.arrangment.endTime)) {
					layout_arrangment.setContent("暂无时间");
				} else {
					layout_arrangment.setContent(bean.arrangment.day + " " + bean.arrangment.startTime + "-"
							+ bean.arrangment.endTime);
				}
			} else if (bean.appType == 3) {// 时间线下沟通
				layout_arrangment.setContent("时间线下沟通");
			}
			// 项目名称
			if (!TextUtils.isEmpty(bean.appItem))
				layout_appItem.setContent(bean.appItem);
			else {
				// An empty item name hides the whole row instead of showing a placeholder.
				layout_appItem.setVisibility(View.GONE);
			}
			// 初诊问题
			if (!TextUtils.isEmpty(bean.medicalRecord.sickDescp)) {
				// Images are parsed only when a description exists; otherwise the first-visit
				// block is hidden and sickImgs stays null.
				tv_sickDescp.setText(bean.medicalRecord.sickDescp);

				// split drops trailing empty strings, but an empty input still yields one empty
				// entry: "" gives [""] and "a.jpg," gives ["a.jpg"]. That is why each slot is
				// checked before loading.
				sickImgs = bean.medicalRecord.sickImgs.split(",");
				// Each name loads into the image view at its own position, with a default drawable
				// as placeholder, and a list of more than three names matches no branch and loads
				// none.
				if (sickImgs.length == 1) {
					if (!TextUtils.isEmpty(sickImgs[0])) {
						PicassoUtils.load(this, FILE_URL + sickImgs[0], iv_sickImg_1,
								R.drawable.k_icon_default_side_1);
					}
				} else if (sickImgs.length == 2) {
					if (!TextUtils.isEmpty(sickImgs[0]))
						PicassoUtils.load(this, FILE_URL + sickImgs[0], iv_sickImg_1,
								R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(sickImgs[1]))
						PicassoUtils.load(this, FILE_URL + sickImgs[1], iv_sickImg_2,
								R.drawable.k_icon_default_side_1);
				} else if (sickImgs.length == 3) {
					if (!TextUtils.isEmpty(sickImgs[0]))
						PicassoUtils.load(this, FILE_URL + sickImgs[0], iv_sickImg_1,
								R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(sickImgs[1]))
						PicassoUtils.load(this, FILE_URL + sickImgs[1], iv_sickImg_2,
								R.drawable.k_icon_default_side_1);
					if (!TextUtils.isEmpty(sickImgs[2]))
						PicassoUtils.load(this, FILE_URL + sickImgs[2], iv_sickImg_3,
								R.drawable.k_icon_default_side_1);
				}
			} else {
				layout_firstAppt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_sickImg:
			// Covers the case with no description, where sickImgs was never set. All split names
			// are passed on as "imgs", empty ones included.
			if (sickImgs == null || sickImgs.length == 0)
				return;
			Intent intent = new Intent(this, BigPictureActivity.class);
			intent.putExtra("imgs", sickImgs);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
