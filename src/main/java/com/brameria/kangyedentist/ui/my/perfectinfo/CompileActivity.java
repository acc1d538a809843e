/*
 * Single-field text editor screen: it takes a title and a hint from the launching intent and shows
 * them. On save it returns the typed text under the "content" extra with result code 1000, and it
 * refuses to close while the field is empty.
 */
package com.brameria.kangyedentist.ui.my.perfectinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BaseActivity;

public class CompileActivity extends BaseActivity {

	private View titlebar_left;
	private TextView titlebar_name;
	/**
	 * Result code sent back on a successful save; D_PerfectInfoActivity updates the name row only
	 * when it receives this value, 1000.
	 */
	public static final int resultCode = 1000;
	private EditText et_content;
	private Button bt_save;
	private String titleName;
	private String hint;
	
	@Override
	public void setContentLayout() {
		// Both extras are optional and are kept in fields so that dealLogicAfterInitView can apply
		// them to the title and input views.
		Intent intent=getIntent();
		titleName=intent.getStringExtra("titleName");
		hint=intent.getStringExtra("hint");
		setContentView(R.layout.k_activity_compile);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titlebar_left=findViewById(R.id.titlebar_left);
		titlebar_name=(TextView) findViewById(R.id.titlebar_name);
		et_content=(EditText) findViewById(R.id.et_content);
		bt_save=(Button) findViewById(R.id.bt_save);
		
		titlebar_left.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		if(!TextUtils.isEmpty(titleName)){
			titlebar_name.setText(titleName);
		}
		if(!TextUtils.isEmpty(hint)){
				et_content.setHint(hint);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.bt_save:
			String content=et_content.getText().toString();
			// An empty field keeps the screen open with a prompt toast and sets no result, so the
			// caller never sees code 1000 and keeps its old value.
			if(!TextUtils.isEmpty(content)){
				setResult(resultCode, new Intent().putExtra("content", content));
				finish();
			}else{
				ToastUtils("请输入内容");
			}
			break;
		default:
			break;
		}
	}
}
