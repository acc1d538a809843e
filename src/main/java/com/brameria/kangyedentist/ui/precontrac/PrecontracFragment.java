/*
 * Builds a three-tab pager whose tabs are a RadioGroup, with a line indicator one third of the
 * screen wide that slides under the selected tab. The three page views are inflated up front and
 * handed to MyViewPagerAdapter. Their list order gives indices 0, 1 and 2, which match
 * rb_underway, rb_finish and rb_history. Checking a radio button animates the line from the slot
 * recorded in page to the new one and moves the pager. Swiping the pager checks the matching
 * button, which runs the same path, and switchPage drives it from code.
 */
package com.brameria.kangyedentist.ui.precontrac;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PrecontracFragment extends BaseFragment {
	private View view;
	private RadioGroup rg_precontrac;
	private RadioButton rb_underway, rb_finish, rb_history;
	private ImageView iv_lines;
	/**
	 * One tab's width in pixels; the indicator offset for tab i is i * linesWidth.
	 */
	private int linesWidth;
	/**
	 * page is the index the indicator line currently sits under. It starts at 0 and every
	 * animation starts from its offset, so it must be updated with each move. currentPage only
	 * records the last position onPageSelected received.
	 */
	private int currentPage, page;
	private ViewPager viewPager;
	private List<View> listFragments;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.k_fragment_precontrac, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		listFragments = new ArrayList<View>();
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_beingprecontrac, null));
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_fnishprecontrac, null));
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_historyprecontrac, null));
	}

	@Override
	public void initView(View view) {
		rg_precontrac = (RadioGroup) view.findViewById(R.id.rg_precontrac);
		rb_underway = (RadioButton) view.findViewById(R.id.rb_underway);
		rb_finish = (RadioButton) view.findViewById(R.id.rb_finish);
		rb_history = (RadioButton) view.findViewById(R.id.rb_history);
		iv_lines = (ImageView) view.findViewById(R.id.iv_lines);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

	}

	@Override
	public void dealLogicAfterInitView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a screen 1080 pixels wide gives 360, so the three offsets are 0, 360 and
		// 720.
		linesWidth = dm.widthPixels / 3;
		LayoutParams cursor_Params = iv_lines.getLayoutParams();
		cursor_Params.width = linesWidth;
		iv_lines.setLayoutParams(cursor_Params);

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragments);
		viewPager.setAdapter(adapter);
		setListener();
	}

	@Override
	public void onClickEvent(View view) {

	}

	public void setListener() {
		rg_precontrac.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Selecting the tab already stored in page matches no inner branch, so no
				// animation runs.
				if (checkedId == rb_underway.getId()) {
					if (page == 1) {
						animation(linesWidth, 0, 0, 0);
					} else if (page == 2) {
						animation(linesWidth * 2, 0, 0, 0);
					}
					page = 0;
					viewPager.setCurrentItem(0);
				} else if (checkedId == rb_finish.getId()) {
					if (page == 0) {
						animation(0, linesWidth, 0, 0);
					} else if (page == 2) {
						animation(linesWidth * 2, linesWidth, 0, 0);
					}
					page = 1;
					viewPager.setCurrentItem(1);
				} else if (checkedId == rb_history.getId()) {
					if (page == 0) {
						animation(0, linesWidth * 2, 0, 0);
					} else if (page == 1) {
						animation(linesWidth, linesWidth * 2, 0, 0);
					}
					page = 2;
					viewPager.setCurrentItem(2);
				}
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking a button fires onCheckedChanged, which animates from page and updates
				// it; positions outside 0 to 2 fall back to the first tab.
				currentPage = position;
				if (currentPage == 0) {
					rb_underway.setChecked(true);
				} else if (currentPage == 1) {
					rb_finish.setChecked(true);
				} else if (currentPage == 2) {
					rb_history.setChecked(true);
				} else {
					rb_underway.setChecked(true);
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

	/**
	 * The deltas are relative to the line's laid-out position. fillAfter keeps the line drawn at
	 * the end offset after the 200 ms linear move, and every caller here passes 0 for both y
	 * deltas.
	 */
	public void animation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		Animation mAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setDuration(200);
		mAnimation.setFillAfter(true);
		iv_lines.startAnimation(mAnimation);
	}

	/**
	 * page is updated before setChecked, so the check listener this triggers finds the indicator
	 * already at the target and does not animate a second time. Values other than 0, 1 and 2
	 * change nothing.
	 */
	public void switchPage(int type) {
		if (type == 0) {
			if (page == 1) {
				animation(linesWidth, 0, 0, 0);
			} else if (page == 2) {
				animation(linesWidth * 2, 0, 0, 0);
			}
			page = 0;
			viewPager.setCurrentItem(0);
			rb_underway.setChecked(true);
		}
		if (type == 1) {
			if (page == 0) {
				animation(0, linesWidth, 0, 0);
			} else if (page == 2) {
				animation(linesWidth * 2, linesWidth, 0, 0);
			}
			page = 1;
			viewPager.setCurrentItem(1);
			rb_finish.setChecked(true);
		} else if (type == 2) {
			if (page == 0) {
				animation(0, linesWidth * 2, 0, 0);
			} else if (page == 1) {
				animation(linesWidth, linesWidth * 2, 0, 0);
			}
			page = 2;
			viewPager.setCurrentItem(2);
			rb_history.setChecked(true);
		}
	}
}
