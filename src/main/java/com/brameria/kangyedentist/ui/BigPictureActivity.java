/*
 * Shows the images from the "imgs" intent extra in a pager with a "current/total" counter and a
 * back button that finishes the activity. The extra is read in setContentLayout, views are found
 * in initView, and dealLogicAfterInitView wires up the adapter, the start position and the page
 * listener.
 */
package com.brameria.kangyedentist.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.adapter.MyPagerAdapter;

public class BigPictureActivity extends BaseActivity
{
	private View titlebar_left;

	private ViewPager viewpager;
	private MyPagerAdapter adapter;
	private String[] imgs;

	private TextView tv_pagenum;

	@Override
	public void setContentLayout()
	{
		imgs = getIntent().getStringArrayExtra("imgs");
		setContentView(R.layout.k_activity_bigpic);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
	}

	@Override
	public void initView()
	{
		titlebar_left = findViewById(R.id.titlebar_left);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		tv_pagenum = (TextView) findViewById(R.id.tv_pagenum);

		titlebar_left.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView()
	{
		if (imgs != null && imgs.length != 0)
		{
			adapter = new MyPagerAdapter(this, imgs);
			viewpager.setAdapter(adapter);
			// With 3 images the pager opens at position 150, and onPageSelected's 150 % 3 + 1
			// gives this same "1/3".
			tv_pagenum.setText("1" + "/" + imgs.length);
			// start in the middle so the pager can be swiped in both directions
			viewpager.setCurrentItem(imgs.length * 50);

		}
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener
	{
		boolean isAutoPlay = false;

		@Override
		public void onPageSelected(int pos)
		{
			// Folds any pager position back onto the image count, so position 152 with 3 images
			// shows "3/3".
			tv_pagenum.setText((pos % imgs.length + 1) + "/" + imgs.length);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

			// ViewPager scroll states are 1 for dragging, 2 for settling and 0 for idle. A settle
			// marks a real page move and a new drag clears that mark, so the wrap on idle runs
			// only after a drag that reached idle without settling.
			switch (arg0)
			{
			case 2:
				isAutoPlay = true;
				break;
			case 0:
				// wrap around at either end when the user stops on the first or last page
				if (viewpager.getCurrentItem() == viewpager.getAdapter().getCount() - 1 && !isAutoPlay)
				{
					viewpager.setCurrentItem(0);
				}
				else if (viewpager.getCurrentItem() == 0 && !isAutoPlay)
				{
					viewpager.setCurrentItem(viewpager.getAdapter().getCount() - 1);
				}
				break;
			case 1:
				isAutoPlay = false;
				break;
			}
		}
	}

}
