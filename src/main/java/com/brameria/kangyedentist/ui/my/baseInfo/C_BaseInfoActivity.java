/*
 * Shows the read-only profile held in App.c_userInfo: avatar, name, service time and address, each
 * in its own view. initView finds the views and dealLogicAfterInitView fills them, so
 * App.c_userInfo must be populated before this screen opens. The only action is the title bar back
 * button, which closes the screen.
 */
package com.brameria.kangyedentist.ui.my.baseInfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class C_BaseInfoActivity extends BaseActivity {

	private View titlebar_left;
	private ImageView iv_avatar;
	private LevelLayout layout_name,layout_businessTime,layout_address;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.c_activity_baseinfo);
	}

	@Override
	public void dealLogicBeforeInitView() {

		
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_name = (LevelLayout) findViewById(R.id.layout_name);
		layout_businessTime = (LevelLayout) findViewById(R.id.layout_businessTime);
		layout_address = (LevelLayout) findViewById(R.id.layout_address);
		titlebar_left.setOnClickListener(this);

	}
	@Override
	public void dealLogicAfterInitView() {
		// The avatar value is appended as the filename query parameter of a fixed file-download
		// URL.
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + App.c_userInfo.avatar, iv_avatar);
		layout_name.setContent(App.c_userInfo.name);
		// TextUtils.isEmpty is true for both null and empty text, so either case shows the
		// placeholder instead of a blank row.
		if(!TextUtils.isEmpty(App.c_userInfo.serviceTime)){
			layout_businessTime.setContent(App.c_userInfo.serviceTime);
		}else{
			layout_businessTime.setContent("无");
		}
		layout_address.setContent(App.c_userInfo.address);
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;


		}
	}

}
