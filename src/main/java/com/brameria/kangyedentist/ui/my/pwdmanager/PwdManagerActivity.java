/*
 * Menu screen for password management: one row opens the login-password change, and the other
 * routes the wallet-password change by first asking the server whether a wallet password exists.
 * The reply's settting field picks the next screen, so nothing opens until that check returns.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

import android.content.Intent;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.PwdManagerRequest;
import com.brameria.kangyedentist.net.response.MyPurseResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

/**
 * 密码管理
 * 
 */
public class PwdManagerActivity extends BaseActivity {
	private View titlebar_left;
	private LevelLayout layout_updateLoginPwd, layout_updatePayPwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_pwdmanager);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titlebar_left = findViewById(R.id.titlebar_left);
		layout_updateLoginPwd = (LevelLayout) findViewById(R.id.layout_updateLoginPwd);
		layout_updatePayPwd = (LevelLayout) findViewById(R.id.layout_updatePayPwd);
		titlebar_left.setOnClickListener(this);
		layout_updateLoginPwd.setOnClickListener(this);
		layout_updatePayPwd.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.layout_updateLoginPwd:
			startActivity(new Intent(this, UpdateLoginPwdActivity.class));
			break;
		case R.id.layout_updatePayPwd:
			// The request and user id differ by identity 0 or 1; any other identity sends nothing.
			if(App.identity == 0){
				PwdManagerRequest.d_checkWalletPwdExist(null,App.d_userInfo.id, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						MyPurseResponse response=JsonHelper.jsonToObject(json, MyPurseResponse.class);
						// 0 means no wallet password exists yet, so the user goes straight to
						// setting one with type 0. 1 means one exists, so ChangePwdActivity
						// verifies the old one first. Any other value opens nothing.
						if(response.settting==0){
							Intent intent = new Intent(PwdManagerActivity.this,
									UpdateNewPwdActivity.class);
							intent.putExtra("type", 0);
							startActivity(intent);
						}else if(response.settting==1){
							Intent intent = new Intent(PwdManagerActivity.this,
									ChangePwdActivity.class);
							startActivity(intent);
						}
					}
				});
			}else if(App.identity == 1){
				// Same routing for the other identity's user id.
				PwdManagerRequest.c_checkWalletPwdExist(null,App.c_userInfo.id, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						MyPurseResponse response=JsonHelper.jsonToObject(json, MyPurseResponse.class);
						if(response.settting==0){
							Intent intent = new Intent(PwdManagerActivity.this,
									UpdateNewPwdActivity.class);
							intent.putExtra("type", 0);
							startActivity(intent);
						}else if(response.settting==1){
							Intent intent = new Intent(PwdManagerActivity.this,
									ChangePwdActivity.class);
							startActivity(intent);
						}
						
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
