/*
 * Pages a ViewPager through a fixed list of ready-made views. Each view is added when its page is
 * created and removed when its page is destroyed, and the view itself serves as the page key.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter{
	/**
	 * The views are supplied by the caller, and the page count is this list's size.
	 */
	private List<View> listFragments;
	
	public MyViewPagerAdapter(List<View> listFragments) {
		super();
		this.listFragments = listFragments;
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup viewpager, int position) {
		// The same instance is added and returned, so the identity check in isViewFromObject
		// matches it.
		viewpager.addView(listFragments.get(position));
		return listFragments.get(position);
	}

	@Override
	public void destroyItem(ViewGroup viewpager, int position, Object object) {
		// Removes the view by looking it up at the given position, so the list must not change
		// while the pager is showing it.
		viewpager.removeView(listFragments.get(position));
	}

}
