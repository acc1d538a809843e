/*
 * Shows the read-only profile held in App.d_userInfo: avatar, real name, technical title and sex,
 * each in its own view. Views are found in initView and filled in dealLogicAfterInitView, so
 * App.d_userInfo must be populated before this screen opens. The title bar back button closes the
 * screen.
 */
package com.brameria.kangyedentist.ui.my.baseInfo;

import android.view.View;
import android.widget.ImageView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.PicassoUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

public class D_BaseInfoActivity extends BaseActivity {

	private View titlebar_left;
	private LevelLayout layout_technicalTitle,layout_realname,layout_sex;
	private ImageView iv_avatar;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.d_activity_baseinfo);
	}

	@Override
	public void dealLogicBeforeInitView() {

		
	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_technicalTitle = (LevelLayout) findViewById(R.id.layout_technicalTitle);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		layout_realname = (LevelLayout) findViewById(R.id.layout_realname);
		layout_sex = (LevelLayout) findViewById(R.id.layout_sex);

		titlebar_left.setOnClickListener(this);

	}
	@Override
	public void dealLogicAfterInitView() {
		// The avatar value is appended as the filename query parameter of a fixed file-download
		// URL.
		PicassoUtils.load(this, "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=" + App.d_userInfo.avatar, iv_avatar);
		layout_realname.setContent(App.d_userInfo.realname);
		layout_technicalTitle.setContent(App.d_userInfo.technicalTitle);
		// sex 0 shows the male label and 1 the female label; any other value leaves the row with
		// whatever content the layout already has.
		if(App.d_userInfo.sex==0){
			layout_sex.setContent("男");
		}else if(App.d_userInfo.sex==1){
			layout_sex.setContent("女");
		}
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
