/*
 * Lets the user type an intro text and hands it back to the caller instead of saving it. The right
 * title-bar button returns the non-empty text under "intro" with result code 30001, and the left
 * button closes without setting a result.
 */
package com.brameria.kangyedentist.ui.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

public class C_IntroActivity extends BaseActivity {

	private View titlebar_left;
	private View titlebar_right;
	private EditText et_intro;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_intro);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_right = findViewById(R.id.titlebar_right);
		et_intro = (EditText) findViewById(R.id.et_intro);

		titlebar_left.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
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

		case R.id.titlebar_right:
			String intro = et_intro.getText().toString();
			if (TextUtils.isEmpty(intro)) {
				ToastUtils("请输入简介内容");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("intro", intro);
			// Callers must match 30001 to read "intro"; leaving by the left button returns the
			// default cancelled result with no data.
			setResult(30001, intent);
			finish();
			break;
		}
	}

}
