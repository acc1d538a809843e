/*
 * Shows three referral pages (in progress, succeeded and failed) in a ViewPager. Above it sits a
 * matching radio group, and beneath it an indicator line one third of the screen wide. The page
 * views are inflated in dealLogicBeforeInitView, bound in initView and given an adapter and
 * listeners in dealLogicAfterInitView, in that order. A radio change moves the pager and slides
 * the indicator from the tab recorded in page. A swipe checks the matching radio button, which
 * routes back through the same radio handler, and switchPage lets callers pick a tab by number.
 */
package com.brameria.kangyedentist.ui.Referral;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseFragment;
import com.brameria.kangyedentist.ui.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 转诊
 */
@SuppressLint("NewApi") public class ReferralFragment extends BaseFragment {
	private ImageView iv_lines;
	private RadioGroup rg_referral;
	private RadioButton rb_referralBeing,rb_referralSucceed,rb_referralDefeated;
	private ViewPager viewPager;
	private List<View> listFragments;
	
	/**
	 * Indicator width, which is also the step between tab positions, in pixels.
	 */
	private int linesWidth;// 图片宽度
	private int currentPage;// 页卡编号
	/**
	 * Tab the indicator currently rests on, 0 to 2; each move animates from this tab's offset to
	 * the new one.
	 */
	private int page;	// 页卡编号
	
	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.k_fragment_transfer, container, false);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		listFragments = new ArrayList<View>();
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_beingreferral, null));
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_succeedreferral, null));
		listFragments.add(View.inflate(getActivity(), R.layout.k_fragment_defeatedreferral, null));
		
	}

	@Override
	public void initView(View view) {
		rg_referral = (RadioGroup) view.findViewById(R.id.rg_referral);
		rb_referralBeing = (RadioButton) view.findViewById(R.id.rb_referralBeing);
		rb_referralSucceed = (RadioButton) view.findViewById(R.id.rb_referralSucceed);
		rb_referralDefeated = (RadioButton) view.findViewById(R.id.rb_referralDefeated);
		iv_lines = (ImageView) view.findViewById(R.id.iv_lines);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		DisplayMetrics dm;// 获取当前屏幕的分辨率
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// On a 1080-pixel-wide screen this gives 360, so the indicator's offsets for the three
		// tabs are 0, 360 and 720.
		linesWidth = dm.widthPixels / 3;// 图片宽度为屏幕宽度的三分之一
		ViewGroup.LayoutParams cursor_Params = iv_lines.getLayoutParams();
		cursor_Params.width = linesWidth;// 初始化图片宽度
		iv_lines.setLayoutParams(cursor_Params);
		
		// Pages follow list order, so position 0 is in progress, 1 succeeded and 2 failed,
		// matching the radio buttons.
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragments);
		viewPager.setAdapter(adapter);
		
		setListener();
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	public void setListener(){
		
		rg_referral.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_referralBeing.getId()) {//正在转诊选项
					// No animation runs when page already equals the chosen tab, because the
					// indicator is already there; for example, page 2 with linesWidth 360 slides
					// from 720 to 0.
					if(page == 1){
						animation(linesWidth, 0 ,0 ,0);
					}else if(page == 2){
						animation(linesWidth*2, 0 ,0 ,0);
					}
					page = 0;
					viewPager.setCurrentItem(0);
				} else if (checkedId == rb_referralSucceed.getId()) {//转诊成功选项
					if(page == 0){
						animation(0, linesWidth ,0 ,0);
					}else if(page == 2){
						animation(linesWidth*2, linesWidth ,0 ,0);
					}
					page = 1;
					viewPager.setCurrentItem(1);
				} else if (checkedId == rb_referralDefeated.getId()) {//转诊失败选项
					if(page == 0){
						animation(0, linesWidth*2 ,0 ,0);
					}else if(page == 1){
						animation(linesWidth, linesWidth*2 ,0 ,0);
					}
					page = 2;
					viewPager.setCurrentItem(2);
				} 

			}
		});
		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override//ViewPager滑动选项改变时，选中对应的选项
			public void onPageSelected(int position) {
				// Checking a button fires onCheckedChanged, which animates the indicator and sets
				// the same pager item again; any position outside 0 to 2 checks the first tab.
				currentPage = position;
				if (currentPage==0) {
					rb_referralBeing.setChecked(true);
				} else if (currentPage==1) {
					rb_referralSucceed.setChecked(true);
				}else if (currentPage==2) {
					rb_referralDefeated.setChecked(true);
				}else{
					rb_referralBeing.setChecked(true);
				}
				
			}
		});
	}
	
	/**
	 * Offsets are relative to the indicator's laid-out position, and fill-after keeps it at
	 * toXDelta once the 200 ms run ends, so the next animation must start from where this one
	 * stopped.
	 */
	public void animation(float fromXDelta, float toXDelta ,float fromYDelta ,float toYDelta ){
		TranslateAnimation animation = new TranslateAnimation(
				fromXDelta, toXDelta, fromYDelta, toYDelta );//平移动画	
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		iv_lines.startAnimation(animation);
	}
	
	/**
	 * 0正在转诊,1转诊成功,2转诊失败
	 */
	public void switchPage(int type){
		// Sets page and the pager item before checking the radio button, so the radio handler then
		// finds page equal to the target and does not animate a second time.
		if(type == 0){
			if(page == 1){
				animation(linesWidth, 0 ,0 ,0);
			}else if(page == 2){
				animation(linesWidth*2, 0 ,0 ,0);
			}
			page = 0;
			viewPager.setCurrentItem(0);
			rb_referralBeing.setChecked(true);
		}else if(type == 1){
			if(page == 0){
				animation(0, linesWidth ,0 ,0);
			}else if(page == 2){
				animation(linesWidth*2, linesWidth ,0 ,0);
			}
			page = 1;
			viewPager.setCurrentItem(1);
			rb_referralSucceed.setChecked(true);
		}else if(type == 2){
			if(page == 0){
				animation(0, linesWidth*2 ,0 ,0);
			}else if(page == 1){
				animation(linesWidth, linesWidth*2 ,0 ,0);
			}
			page = 2;
			viewPager.setCurrentItem(2);
			rb_referralDefeated.setChecked(true);
		}
	}

}
