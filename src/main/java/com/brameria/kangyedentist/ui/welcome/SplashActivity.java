/*
 * Shows a first-launch guide of four swipeable image pages, then opens the login screen. initView
 * reads the "isFirstLaunch" preference and, when it is not set, builds the pages, sets the flag
 * and hooks a page listener; otherwise it goes straight to login. When the pager settles on the
 * last page, a background thread counts down, posting ticks to the handler, which updates the
 * label and finally navigates. A tap on the last image navigates at once, and App.isTop keeps the
 * countdown from navigating a second time; onDestroy stops the thread and drops queued ticks.
 */
package com.brameria.kangyedentist.ui.welcome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.MyViewPagerAdapter;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
	private ViewPager viewpager;
	/**
	 * Pages handed to the adapter, in display order; index 3 is the last page, the one carrying
	 * the countdown label and the tap-to-continue image.
	 */
	private List<View> verticalViews1;
	private int[] imageIDs;
	private MyViewPagerAdapter baseAdapter;
	/**
	 * Set by onPageSelected and read when scrolling settles; the countdown starts only when it
	 * equals 3.
	 */
	private int currentPage;
	private TextView tv_splashTime;
	/**
	 * Kept so only one countdown runs at a time (the isAlive check) and so onDestroy can interrupt
	 * it.
	 */
	private Thread countdownThread;

	/**
	 * Receives the countdown messages from the background thread, so the label change and the
	 * navigation run on the thread that created the handler. what 1 carries the seconds left in
	 * arg1; what 0 means the countdown ended.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A tap on the last page sets App.isTop before navigating, so a countdown that
				// ends afterwards does not open the login screen again.
				if (!App.isTop) {
					App.isTop = true;
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
				}
				break;
			case 1:
				tv_splashTime.setText(msg.arg1 + "秒后跳过");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_splash);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// Guide pages are built only when the flag does not read true; after that the flag is
		// saved, so later launches take the else branch.
		if (!SharedPrefUtils.readBoolean("isFirstLaunch")) {
			imageIDs = new int[] { R.drawable.k_icon_splash_1, R.drawable.k_icon_splash_2, R.drawable.k_icon_splash_3,
					R.drawable.k_icon_splash_4 };
			verticalViews1 = new ArrayList<View>();
			// 第一页
			View view01 = View.inflate(this, R.layout.k_viewpage_view, null);
			ImageView iv_imageView = (ImageView) view01.findViewById(R.id.iv_imageView);
			iv_imageView.setImageResource(R.drawable.k_icon_splash_1);
			// 第二页
			View view02 = View.inflate(this, R.layout.k_viewpage_view, null);
			ImageView iv_imageView2 = (ImageView) view02.findViewById(R.id.iv_imageView);
			iv_imageView2.setImageResource(R.drawable.k_icon_splash_2);
			// 第三页
			View view03 = View.inflate(this, R.layout.k_viewpage_view, null);
			ImageView iv_imageView3 = (ImageView) view03.findViewById(R.id.iv_imageView);
			iv_imageView3.setImageResource(R.drawable.k_icon_splash_3);

			// 第四页
			View view04 = View.inflate(this, R.layout.k_viewpage_view, null);
			ImageView iv_imageView04 = (ImageView) view04.findViewById(R.id.iv_imageView);
			tv_splashTime = (TextView) view04.findViewById(R.id.tv_splashTime);
			tv_splashTime.setVisibility(View.VISIBLE);
			iv_imageView04.setImageResource(R.drawable.k_icon_splash_4);
			iv_imageView04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					App.isTop = true;
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
				}
			});

			verticalViews1.add(view01);
			verticalViews1.add(view02);
			verticalViews1.add(view03);
			verticalViews1.add(view04);

			baseAdapter = new MyViewPagerAdapter(verticalViews1);
			viewpager.setAdapter(baseAdapter);
			// The flag is saved as soon as the guide is built, so leaving the app now still skips
			// the guide next time.
			SharedPrefUtils.saveBoolean("isFirstLaunch", true);

			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageSelected(int position) {
					currentPage = position;
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int state) {
					// State 0 is the idle state, so the countdown starts only after a swipe has
					// fully settled, not while passing over the last page.
					if (state == 0) // 空闲时
						if (currentPage == 3 && (countdownThread == null || !countdownThread.isAlive())) {
							// 开启子线程倒计时，结束后跳转到登录页
							countdownThread = new Thread(new Runnable() {

								public void run() {
									// Each pass sleeps one second before sending. i = 3, 2, 1
									// sends what 1, showing "3秒后跳过", then 2, then 1. i = 0 sends
									// what 0 about four seconds after the start.
									for (int i = 3; i >= 0; i--) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
											// An interrupt from onDestroy ends the loop without
											// sending further messages.
											return;
										}
										if (i == 0) {
											Message msg = handler.obtainMessage();
											msg.what = 0;
											msg.arg1 = i;
											handler.sendMessage(msg);
										} else {

											Message msg = handler.obtainMessage();
											msg.what = 1;
											msg.arg1 = i;
											handler.sendMessage(msg);
										}
									}
								}
							});
							countdownThread.start();
						}
				}
			});
		} else {
			// The guide was already shown once, so this screen closes at once and login opens.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	protected void onDestroy() {
		// The interrupt wakes the sleeping thread so it returns. Removing callbacks and messages
		// drops any tick already queued, so none reaches the destroyed activity.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
