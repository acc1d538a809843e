/*
 * Feeds a ViewPager with remote images from a fixed array of file names. Each page is a new
 * full-size ImageView. The adapter reports a count a hundred times the array length and maps each
 * page back with a modulo, so the images repeat in order.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brameria.kangyedentist.utils.PicassoUtils;

public class MyPagerAdapter extends PagerAdapter {
	private Context context;
	private String[] imgs;

	public MyPagerAdapter(Context context,String[] imgs) {
		super();
		this.context = context;
		this.imgs = imgs;
	}

	
	@Override
	public int getCount() {
		// With 3 images the pager gets 300 pages. An empty array gives 0 pages.
		return imgs.length*100;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so identity is enough to
		// match a view to its page.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		 ImageView iView = new ImageView(context);  
	     iView.setScaleType(ImageView.ScaleType.FIT_XY);  
	     // The modulo wraps the page index onto the array, so page 7 with 3 images loads imgs[1].
	     PicassoUtils.load(context, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename="
					+ imgs[position%imgs.length], iView);  
	     ((ViewPager) container).addView(iView);  
	     return iView;  
	}

}
