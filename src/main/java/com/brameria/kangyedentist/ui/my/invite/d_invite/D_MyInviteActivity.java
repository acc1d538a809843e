/*
 * Hosts two tabs, pending and finished invitations, as two inflated layouts paged by a ViewPager,
 * with a radio group as the tab header and an indicator image under it. Two listeners keep the
 * radio group and the pager in step: checking a button moves the pager and slides the indicator,
 * and selecting a page checks the matching button, which fires the radio listener in turn.
 * onActivityResult switches to the finished tab when request 10000 returns result 10001 with type
 * 0, which are the values D_PendingDetailsActivity sets.
 */
package com.brameria.kangyedentist.ui.my.invite.d_invite;

import android.annotation.SuppressLint;
import android.content.Intent;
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
 * 我的邀请页面
 * */
@SuppressLint("NewApi")
public class D_MyInviteActivity extends BaseActivity {
	
	private View titlebar_left;
	private RadioGroup rg_myInvite;
	private RadioButton rb_pending,rb_finish;
	private ViewPager viewPager;
	private ImageView iv_lines;
	private int linesWidth; // 头部autoLineView的宽度
	/**
	 * Holds views, not fragments. Index 0 is the pending page and index 1 the finished page,
	 * matching the two radio buttons.
	 */
	private List<View> listFragments;
	private int currentPage; // 当前的viewpager的页码

	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_myinvite);
	}
	@Override
	public void dealLogicBeforeInitView() {
		listFragments = new ArrayList<View>();
		listFragments.add(View.inflate(this, R.layout.d_fragment_beinginvite,
				null));
		listFragments.add(View.inflate(this, R.layout.d_fragment_finishinvite,
				null));
	}
	
	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		rg_myInvite = (RadioGroup) findViewById(R.id.rg_myInvite);
		rb_pending = (RadioButton) findViewById(R.id.rb_pending);
		rb_finish = (RadioButton) findViewById(R.id.rb_finish);
		iv_lines = (ImageView) findViewById(R.id.iv_lines);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		titlebar_left.setOnClickListener(this);
	}
	
	@Override
	public void dealLogicAfterInitView() {
		
		// 获取头部autoLineView的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width, one slot per tab. On a 1080-pixel-wide screen the indicator is
		// 540 pixels wide and slides by 540.
		linesWidth = dm.widthPixels / 2;
		ViewGroup.LayoutParams cursor_Params = iv_lines.getLayoutParams();
		cursor_Params.width = linesWidth;
		iv_lines.setLayoutParams(cursor_Params);
		
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragments);
		viewPager.setAdapter(adapter);

		setListener();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		}
	}
	
	// 设置监听
	public void setListener() {
		rg_myInvite.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_pending.getId()) {
					// Deltas are relative to the indicator's layout position, so pending brings it
					// back to that position and finished shifts it one tab width to the right.
					animation(linesWidth, 0, 0, 0);
					viewPager.setCurrentItem(0);
				}  else if (checkedId == rb_finish.getId()) {
					animation(0, linesWidth, 0, 0);
					viewPager.setCurrentItem(1);
				} 
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;

				if (currentPage == 0) {
					rb_pending.setChecked(true);
				}  else if (currentPage == 1) {
					rb_finish.setChecked(true);
				}  else {
					// Any other page index falls back to the pending tab.
					rb_pending.setChecked(true);
				}

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	// 动画效果
	public void animation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		// Keeps the indicator at its end offset once the animation ends; without it the line would
		// jump back to its layout position.
		animation.setFillAfter(true);
		iv_lines.startAnimation(animation);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the result that D_PendingDetailsActivity sets after a consent or a refusal, so
		// either outcome moves this screen to the finished tab.
		if (requestCode == 10000 && resultCode == 10001) {
			if (data != null) {
				int type = data.getIntExtra("type", -1);
				if (type == 0) {
					viewPager.setCurrentItem(1);
					// Checking the button also fires the radio listener, which slides the
					// indicator to match the page.
					rb_finish.setChecked(true);
				} 
			}
		}

	}

}
