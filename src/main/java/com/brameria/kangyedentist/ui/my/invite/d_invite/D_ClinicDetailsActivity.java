/*
 * Shows one clinic's details from a serialized `ClinicInfo` passed under "object": name,
 * description, phone, service hours, address, an image pager, a price list and the first user
 * comment. The bean is read in `setContentLayout`, before the later lifecycle methods that use it.
 * `dealLogicAfterInitView` fills the fixed fields straight from the bean and starts two requests
 * whose callbacks fill the price list and the comment row later. The pager splits the bean's
 * comma-separated image string and shows the page modulo the image count. A listener moves to the
 * other end when a drag at an end settles nowhere. Tapping the order or comment row opens another
 * screen with the clinic's id.
 */
package com.brameria.kangyedentist.ui.my.invite.d_invite;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.ClinicInfo;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.request.PerfectInfoRequest;
import com.brameria.kangyedentist.net.response.CommentResponse;
import com.brameria.kangyedentist.net.response.PerfectInfoResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.MyPagerAdapter;
import com.brameria.kangyedentist.ui.adapter.ProjectPriceAdapter;
import com.brameria.kangyedentist.ui.my.clinicDoctor.C_ClinicDoctorActivity;
import com.brameria.kangyedentist.ui.my.comment.C_CommentActivity;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.brameria.kangyedentist.widget.ShowListView;

public class D_ClinicDetailsActivity extends BaseActivity {

	private View titlebar_left;
	private TextView tv_userName, tv_commentTime, tv_price, tv_content,
			tv_clinicName, tv_descp, tv_number;
	private LevelLayout layout_comment, layout_phone, layout_serviceTime,
			layout_address, layout_order;
	private ShowListView lv_item;
	private ViewPager viewPager;
	private ProjectPriceAdapter adapter;
	private ClinicInfo bean;
	/**
	 * Parts of `bean.imgs` split on commas; the length is the image count used by the page
	 * counter.
	 */
	private String[] imgs;

	@Override
	public void setContentLayout() {
		// Read before inflating so the later lifecycle methods can use `bean`.
		bean = (ClinicInfo) getIntent().getSerializableExtra("object");
		setContentView(R.layout.d_activity_clinicdetails);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_clinicName = (TextView) findViewById(R.id.tv_clinicName);
		tv_descp = (TextView) findViewById(R.id.tv_descp);
		layout_phone = (LevelLayout) findViewById(R.id.layout_phone);
		layout_serviceTime = (LevelLayout) findViewById(R.id.layout_serviceTime);
		layout_address = (LevelLayout) findViewById(R.id.layout_address);
		lv_item = (ShowListView) findViewById(R.id.lv_item);
		layout_order = (LevelLayout) findViewById(R.id.layout_order);
		layout_comment = (LevelLayout) findViewById(R.id.layout_comment);

		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_commentTime = (TextView) findViewById(R.id.tv_commentTime);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_content = (TextView) findViewById(R.id.tv_commentContent);
		tv_number = (TextView) findViewById(R.id.tv_number);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		titlebar_left.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Fills the price list once the items arrive; only `onSuccess` is overridden, so a failure
		// leaves the list empty.
		PerfectInfoRequest.c_selectClinicItems(null, bean.id,
				new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						PerfectInfoResponse response = JsonHelper
								.jsonToObject(result, PerfectInfoResponse.class);
						adapter = new ProjectPriceAdapter(
								D_ClinicDetailsActivity.this, response.items);
						lv_item.setAdapter(adapter);
					}

				});

		imgs = bean.imgs.split(",");
		// The counter starts at the first image, e.g. "1/3" for three parts.
		tv_number.setText("1/" + imgs.length);
		// Starts at a multiple of the image count: with 3 images this is item 150, and 150 % 3 = 0
		// is the first image, matching "1/3".
		viewPager.setCurrentItem(imgs.length * 50);
		tv_clinicName.setText(bean.name);
		tv_descp.setText(bean.descp);
		layout_phone.setContent(bean.phone);
		layout_serviceTime.setContent(bean.serviceTime);
		layout_address.setContent(bean.address);

		// Fetches only the first comment, used as a preview plus the total count.
		CommonRequest.selectFirstClinicCommentById(null, bean.id,
				new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						CommentResponse response = JsonHelper.jsonToObject(
								result, CommentResponse.class);
						// A null `userCommentList` means no comment: the title shows a zero count
						// and the text fields keep their layout values.
						if (response.userCommentList != null) {
							layout_comment.setTitleName("网友评论("
									+ response.userCommentList.countComment
									+ ")");
							tv_userName
									.setText(response.userCommentList.userName);
							tv_commentTime
									.setText(response.userCommentList.commentTime);
							// The price line is written only when the comment names an item;
							// otherwise `tv_price` is left as is.
							if (!TextUtils
									.isEmpty(response.userCommentList.item)) {
								tv_price.setText(response.userCommentList.item
										+ ":￥" + response.userCommentList.price);
							}
							tv_content
									.setText(response.userCommentList.content);
						} else {
							layout_comment.setTitleName("网友评论(0)");
						}
					}
				});
		if (imgs != null) {
			viewPager.setAdapter(new MyPagerAdapter(this, imgs));
		}
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_order:// 订单
			Intent intent = new Intent(this, C_ClinicDoctorActivity.class);
			// Passes type 1 with the clinic id to the clinic doctor screen.
			intent.putExtra("type", 1);
			intent.putExtra("clinicId", bean.id);
			startActivity(intent);
			break;
		case R.id.layout_comment:// 评论
			Intent intentComment = new Intent(this, C_CommentActivity.class);
			intentComment.putExtra("clinicId", bean.id);
			startActivity(intentComment);
			break;
		default:
			break;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Set by state 2 and cleared by state 1. An idle state therefore wraps only when the drag
		 * went straight to idle with no settling phase in between.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			// wrap around at either end when the user has stopped swiping
			switch (state) {
			// 0, 1 and 2 are `ViewPager`'s idle, dragging and settling scroll states.
			case 0:
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1
						&& !isAutoPlay) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			case 1:
				isAutoPlay = false;
				break;
			case 2:
				isAutoPlay = true;
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only logs scroll progress; it has no effect on paging.
			Log.i("ee", "arg0:" + position + ",arg1:" + positionOffset + ",arg2:" + positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int pos) {
			// Maps the pager position onto the image count: with 3 images, position 151 gives 151
			// % 3 + 1 = 2, shown as "2/3".
			tv_number.setText((pos % imgs.length + 1) + "/" + imgs.length);
		}

	}

}
