/*
 * Hosts two registration forms in a ViewPager, with the dentist form at page 0 and
 * C_RegisterFragment at page 1. A two-button RadioGroup serves as the tabs, and an underline image
 * slides between them. The radio listener moves the pager and the page listener checks the
 * matching button, so input from either keeps both in step. Address picker results arriving in
 * onActivityResult are routed to one fragment by request code. The fragment instances are created
 * before the views are initialised, and the adapter serves those same instances.
 */
package com.brameria.kangyedentist.ui.register;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RegisterActivity extends BaseActivity {

	private View titlebar_left;
	private RadioGroup rg_register;
	private RadioButton rb_doctor;
	private RadioButton rb_clinic;
	private ImageView iv_lines;
	private ViewPager viewPager;
	/**
	 * Page order is dFragment then cFragment; rb_doctor and rb_clinic are mapped to indices 0 and
	 * 1 to match.
	 */
	private List<Fragment> listFragments;
	private FragmentManager manager;
	private Fragment mContent;
	/**
	 * Half the screen width in pixels, used both as the underline width and as the distance it
	 * slides; a 1080 px wide display gives 540.
	 */
	private int linesWidth;
	private FragmentTransaction transaction;
	private C_RegisterFragment cFragment;
	private D_RegisterFragment dFragment;
	private String provinceID;
	private String cityID;
	private String provinceName;
	private String cityName;
	private int currentPage;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_register);
	}

	@Override
	public void dealLogicBeforeInitView() {
		cFragment = new C_RegisterFragment();
		dFragment = new D_RegisterFragment();

		listFragments = new ArrayList<>();
		listFragments.add(dFragment);
		listFragments.add(cFragment);
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		rg_register = (RadioGroup) findViewById(R.id.rg_register);
		rb_doctor = (RadioButton) findViewById(R.id.rb_doctor);
		rb_clinic = (RadioButton) findViewById(R.id.rb_clinic);
		iv_lines = (ImageView) findViewById(R.id.iv_lines);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		linesWidth = dm.widthPixels / 2;

		// The underline is resized to one tab's width before any animation runs.
		ViewGroup.LayoutParams cursor_Params = iv_lines
				.getLayoutParams();
		cursor_Params.width = linesWidth;
		iv_lines.setLayoutParams(cursor_Params);

		MyFragmentAdapter adapter = new MyFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		setListener();
	}

	public void setListener() {
		rg_register
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The doctor tab slides the line from linesWidth back to 0 and the clinic
						// tab from 0 to linesWidth; any other id falls back to the doctor tab.
						if (checkedId == rb_doctor.getId()) {
							animation(linesWidth, 0, 0, 0);
							viewPager.setCurrentItem(0);
						} else if (checkedId == rb_clinic.getId()) {
							animation(0, linesWidth, 0, 0);
							viewPager.setCurrentItem(1);
						} else {
							animation(linesWidth, 0, 0, 0);
							viewPager.setCurrentItem(0);
						}
					}
				});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Checking a button here fires onCheckedChanged, which animates the underline and
				// calls setCurrentItem with the page that is already selected.
				if (currentPage == 0) {
					rb_doctor.setChecked(true);
				} else if (currentPage == 1) {
					rb_clinic.setChecked(true);
				} else {
					rb_doctor.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// Slides the tab underline horizontally
	public void animation(float x1, float x2, float y1, float y2) {
		TranslateAnimation animation = new TranslateAnimation(x1, x2, y1, y2);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		// Holds the underline at its end position after the 200 ms slide; each slide starts from a
		// fixed x value, not from where the line currently sits.
		animation.setFillAfter(true);
		iv_lines.startAnimation(animation);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10001 results are sent to dFragment and 10002 results to cFragment. Both
		// need result code 20001 and read the same four extras from data.
		if (requestCode == 10001
				&& resultCode == 20001) {
			// The selection is kept on the activity as well as passed to the fragment.
			provinceID = data.getStringExtra("provinceID");
			cityID = data.getStringExtra("cityID");
			provinceName = data.getStringExtra("provinceName");
			cityName = data.getStringExtra("cityName");
			if (dFragment != null) {
				dFragment.address(provinceID, cityID, provinceName, cityName);

			}
		} else if (requestCode == 10002
				&& resultCode == 20001) {
			provinceID = data.getStringExtra("provinceID");
			cityID = data.getStringExtra("cityID");
			provinceName = data.getStringExtra("provinceName");
			cityName = data.getStringExtra("cityName");
			if (cFragment != null) {
				cFragment.address(provinceID, cityID, provinceName, cityName);
			}
		}
	}

	class MyFragmentAdapter extends FragmentStatePagerAdapter {

		public MyFragmentAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the instances built in dealLogicBeforeInitView rather than new ones, so the
		 * pages are the same objects the dFragment and cFragment fields refer to.
		 */
		@Override
		public Fragment getItem(int position) {
			return listFragments.get(position);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
	}
}
