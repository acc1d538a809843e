/*
 * A ViewPager subclass with only the Context constructor, so it is built from code. Its
 * onTouchEvent reads Y values and then returns the result of ViewPager's own handling.
 */
package com.brameria.kangyedentist.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float nowY;
		float startY=0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			nowY = ev.getY();
			float l = (int) (startY - nowY);
			break;
		}
		return super.onTouchEvent(ev);
	}

}
