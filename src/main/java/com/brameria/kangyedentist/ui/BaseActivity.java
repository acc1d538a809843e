/*
 * Activity base: onCreate calls setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView in that order. A subclass therefore sets its layout first, prepares data
 * before finding views, and fills views only once they are found. Views given the activity as
 * their listener route clicks to onClickEvent. Toast, popup and version-name helpers are shared by
 * the subclasses.
 */
package com.brameria.kangyedentist.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.utils.AppUtils;

/**
 * Base of every screen: onCreate runs the four template steps in order, and clicks go to
 * onClickEvent.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first, as Android requires, before any layout is set.
		super.onCreate(savedInstanceState);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	/** 接收传入参数，设置布局 */
	public abstract void setContentLayout();

	/** 初始化数据 */
	public abstract void dealLogicBeforeInitView();

	/** 获取控件 */
	public abstract void initView();

	/** 显示数据，发送请求 */
	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void ToastUtils(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 弹出显示完整地址，点击外部关闭 */
	public void showPopUp(String text, View anchor) {
		TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.k_item_copy, null);
		tv.setText(text);
		// The last argument makes the popup focusable, which together with outside-touchable lets
		// a tap outside close it.
		PopupWindow popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	public String getVersionName() {
		return AppUtils.getVersionName();
	}

	/** For subclasses declaring View.OnTouchListener without handling touches. */
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}
}
