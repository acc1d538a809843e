package com.brameria.kangyedentist.ui.my.setting;

import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

/**
 * A common question's answer page: its layout and a back button. The C_/D_AnswerN pages name their layouts.
 */
public abstract class AnswerActivity extends BaseActivity {
	private final int layout;

	protected AnswerActivity(int layout) {
		this.layout = layout;
	}

	@Override
	public void setContentLayout() {
		setContentView(layout);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.titlebar_left).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.titlebar_left) {
			finish();
		}
	}
}
