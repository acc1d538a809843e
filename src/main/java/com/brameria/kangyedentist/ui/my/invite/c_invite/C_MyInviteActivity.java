/*
 * Hosts three invite-list pages in a ViewPager, with a three-button RadioGroup above them and an
 * indicator bar sized to a third of the screen width. Button checks and page swipes drive each
 * other: checking a button slides the bar and sets the pager item, and selecting a page checks the
 * matching button, which loops back through the check listener. The page field remembers where the
 * bar last stopped, so each slide starts from the right offset. A broadcast receiver registered
 * after setup jumps to the succeeded or failed page, and it is unregistered in onDestroy.
 */
package com.brameria.kangyedentist.ui.my.invite.c_invite;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请活动
 */
@SuppressLint("NewApi")
public class C_MyInviteActivity extends BaseActivity {

	private View titlebar_left;
	private RadioGroup rg_invite;
	private RadioButton rb_being, rb_succeed, rb_defeated;
	private ImageView iv_lines;
	private ViewPager viewPager;
	/**
	 * Inflated page views in pager order: 0 being, 1 succeeded, 2 defeated. This order matches the
	 * RadioButtons and the bar offsets.
	 */
	private List<View> listFragments;
	/**
	 * One third of the screen width in pixels; the bar's x offset for page n is n * linesWidth.
	 */
	private int linesWidth;
	/**
	 * Page the indicator bar last slid to; it starts at 0, the first column.
	 */
	private int page;
	private int currentPage;
	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_myinvite);

	}

	@Override
	public void dealLogicBeforeInitView() {
		// The pages must exist before dealLogicAfterInitView hands this list to the adapter.
		listFragments = new ArrayList<View>();
		listFragments.add(View.inflate(this, R.layout.c_fragment_beinginvite, null));
		listFragments.add(View.inflate(this, R.layout.c_fragment_succeedinvite, null));
		listFragments.add(View.inflate(this, R.layout.c_fragment_defeatedinvite, null));
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		rg_invite = (RadioGroup) findViewById(R.id.rg_invite);
		rb_being = (RadioButton) findViewById(R.id.rb_being);
		rb_succeed = (RadioButton) findViewById(R.id.rb_succeed);
		rb_defeated = (RadioButton) findViewById(R.id.rb_defeated);
		iv_lines = (ImageView) findViewById(R.id.iv_lines);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080-pixel-wide screen gives 360, so the bar sits at 0, 360 or 720.
		linesWidth = dm.widthPixels / 3;

		ViewGroup.LayoutParams cursor_Params = iv_lines.getLayoutParams();
		cursor_Params.width = linesWidth;
		iv_lines.setLayoutParams(cursor_Params);

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragments);
		viewPager.setAdapter(adapter);

		setListener();

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Listens for one custom action string; onReceive then filters further on the extras.
		intentFilter.addAction("com.brameria.kangyedentist");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	public void setListener() {
		/** 上方标题点击事件 */
		rg_invite.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch slides from the old page's offset to the new one before updating
				// page. For example, going from page 2 to the first button animates from 720 to 0
				// on a 1080-pixel screen. Re-checking the current button runs no animation.
				if (checkedId == rb_being.getId()) {
					if (page == 1) {
						animation(linesWidth, 0, 0, 0);
					} else if (page == 2) {
						animation(linesWidth * 2, 0, 0, 0);
					}
					page = 0;
					viewPager.setCurrentItem(0);
				} else if (checkedId == rb_succeed.getId()) {
					if (page == 0) {
						animation(0, linesWidth, 0, 0);
					} else if (page == 2) {
						animation(linesWidth * 2, linesWidth, 0, 0);
					}
					page = 1;
					viewPager.setCurrentItem(1);
				} else if (checkedId == rb_defeated.getId()) {
					if (page == 0) {
						animation(0, linesWidth * 2, 0, 0);
					} else if (page == 1) {
						animation(linesWidth, linesWidth * 2, 0, 0);
					}
					page = 2;
					viewPager.setCurrentItem(2);
				} else {
					// Any other checked id is treated as a move to the first page.
					if (page == 1) {
						animation(linesWidth, 0, 0, 0);
					} else if (page == 2) {
						animation(linesWidth * 2, 0, 0, 0);
					}
					animation(linesWidth, 0, 0, 0);
					page = 0;
					viewPager.setCurrentItem(0);
				}
			}
		});

		/** 下方页面切换事件 */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking a button here fires the RadioGroup listener above, which moves the bar
				// and sets the pager to the page already selected.
				currentPage = position;
				if (currentPage == 0) {
					rb_being.setChecked(true);
				} else if (currentPage == 1) {
					rb_succeed.setChecked(true);
				} else if (currentPage == 2) {
					rb_defeated.setChecked(true);
				} else {
					rb_being.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 当选择某项时的动画效果
	 * 
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 */
	public void animation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Offsets are relative to the bar's laid-out position in the first column. fillAfter keeps
		// the bar drawn at the end point because the view itself does not move.
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);// 动画持续时间
		animation.setFillAfter(true);// 页面是否停止在结束动画上
		iv_lines.startAnimation(animation);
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

	/** 取消广播注册 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in dealLogicAfterInitView.
		unregisterReceiver(mBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type "3" broadcasts are handled: status "1" selects page 1, status "2" selects
			// page 2, and any other status is ignored.
			if ("3".equals(intent.getStringExtra("type"))) {
				String status = intent.getStringExtra("status");
				if ("1".equals(status)) {// 成功
					// Checking the button already moves the pager through the check listener; the
					// explicit setCurrentItem repeats that move.
					rb_succeed.setChecked(true);
					viewPager.setCurrentItem(1);
				} else if ("2".equals(status)) {// 失败
					rb_defeated.setChecked(true);
					viewPager.setCurrentItem(2);
				}
			}
		}
	}

}
