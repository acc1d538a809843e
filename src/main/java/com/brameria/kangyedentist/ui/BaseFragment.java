package com.brameria.kangyedentist.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.utils.AppUtils;

/**
 * Base of every page fragment: onCreateView runs the four template steps in order, and clicks go
 * to onClickEvent.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentLayout(inflater, container);
		dealLogicBeforeInitView();
		initView(view);
		dealLogicAfterInitView();
		return view;
	}

	/** 设置布局，返回根视图 */
	public abstract View setContentLayout(LayoutInflater inflater, ViewGroup container);

	/** 初始化数据 */
	public abstract void dealLogicBeforeInitView();

	/** 获取控件 */
	public abstract void initView(View view);

	/** 显示数据，发送请求 */
	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/** Uses the application context, so it also works after the fragment is detached. */
	public void ToastUtils(String msg) {
		Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
	}

	public String getVersionName() {
		return AppUtils.getVersionName();
	}

	/** 屏幕宽度(px) */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
