/*
 * Runs the about screen: it asks the server for the latest version, labels the update row from the
 * reply, and on a tap hands the server's URL, version and update type to UpdateManagerUtils. The
 * request callback fills response and isNewestVersion and the click handler reads them, so a tap
 * before the reply arrives does nothing. The service row places a phone call.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.CommonRequest;
import com.brameria.kangyedentist.net.response.VersionResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.utils.UpdateManagerUtils;

/**
 *         关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

	private View titlebar_left;
	private TextView tv_service,tv_versions;
	private RelativeLayout layout_update;
	/**
	 * Null until the version request succeeds; holds the parsed reply that is reused on the update
	 * tap.
	 */
	private VersionResponse response;
	/**
	 * Only ever set to true, and only when the server version matches the local one.
	 */
	private boolean isNewestVersion;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_aboutus);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		tv_service = (TextView) findViewById(R.id.tv_service);
		layout_update = (RelativeLayout) findViewById(R.id.layout_update);
		tv_versions = (TextView) findViewById(R.id.tv_versions);

		titlebar_left.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		layout_update.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Called here because the callback writes to tv_versions, which initView looks up first.
		cheUpdata();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_update:
			if(!isNewestVersion){
				if(response!=null){
					UpdateManagerUtils utils = new UpdateManagerUtils(AboutUsActivity.this, response.version.url, response.version.version, response.version.update_type);
					utils.update();
				}
			}else{
				ToastUtils("当前是最新版本");
			}

			break;
		case R.id.tv_service:
			// ACTION_CALL starts the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550100"));
			startActivity(phoneIntent);
			break;
		}
	}
	/**
	 * 版本更新
	 */
	public void cheUpdata() {
		CommonRequest.selectVersion(null, new ErrorCallBack() {
			@Override
			public void onSuccess(String result) {
				response = JsonHelper.jsonToObject(result, VersionResponse.class);
				// Plain string equality: a server "1.2" against a local "1.2.0" counts as
				// different and offers an update.
				if (!response.version.version.equals(getVersionName())) {
					tv_versions.setText("更新");
				}else{
					tv_versions.setText("（当前为最新版本）");
					isNewestVersion = true;
				}
			}

		});

	}
}
