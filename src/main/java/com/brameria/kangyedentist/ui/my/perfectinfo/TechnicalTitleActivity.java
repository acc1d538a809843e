/*
 * Offers two fixed professional titles. Tapping one returns that title string under the extra
 * "value" with result code 20001 and closes the screen, while the back button closes without
 * setting a result.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 * @description 职称页面
 */
public class TechnicalTitleActivity extends BaseActivity {
	private View titlebar_left;
	private RelativeLayout layout_1;
	private RelativeLayout layout_2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_professionaltitle);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		titlebar_left.setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_1:
			Intent intent = new Intent();
			intent.putExtra("value", "主任医师");
			// Both choices use result code 20001, so the caller can tell them apart only by the
			// "value" text.
			setResult(20001, intent);
			finish();
			break;
		case R.id.layout_2:
			Intent p = new Intent();
			Log.i("aa", "回传数据");
			p.putExtra("value", "副主任医师");
			setResult(20001, p);
			finish();
			break;
		default:
			break;
		}
	}
}
