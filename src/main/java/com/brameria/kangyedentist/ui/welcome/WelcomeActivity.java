/*
 * Entry screen that routes by saved state. On first launch it hands off to the guide screen.
 * Otherwise, after two seconds, it signs in again with the stored account and password. The stored
 * "identity" picks the dentist or clinic login call, and on success the user data goes into App
 * fields before the main screen opens. Missing credentials, an unknown identity or a failed call
 * all lead to the login screen, and every path finishes this activity.
 */
package com.brameria.kangyedentist.ui.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.net.JsonHelper;
import com.brameria.kangyedentist.net.callback.ErrorCallBack;
import com.brameria.kangyedentist.net.request.LoginRequest;
import com.brameria.kangyedentist.net.response.LoginResponse;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_welcome);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// The same flag SplashActivity sets; until it reads true, the guide is shown instead of
		// auto-login.
		if (!SharedPrefUtils.readBoolean("isFirstLaunch")) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		} else{
			
			welcome();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}
	
	/** 登录(默认登录) */
	public void welcome(){
		// The Handler is created here on the calling thread, so the delayed check runs on that
		// thread's looper two seconds later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Either value empty means no saved login, so the user must sign in by hand.
				if (TextUtils.isEmpty(SharedPrefUtils.readString("account")) || TextUtils.isEmpty(SharedPrefUtils.readString("pwd"))) {
						startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
						finish();
				} else {
					// Identity "0" uses the dentist login and fills App.d_userInfo and App.hasArr;
					// "1" uses the clinic login and fills App.c_userInfo and App.hasItem.
					if ("0".equals(SharedPrefUtils.readString("identity"))) {
						
					
						
						LoginRequest.d_login(null, SharedPrefUtils.readString("account"), SharedPrefUtils.readString("pwd"), new ErrorCallBack() {
							
							@Override
							public void onSuccess(String json) {
								LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
								// App.identity is set to match the branch, so later screens know
								// which user object holds the data.
								App.d_userInfo = response.dentist;
								App.identity = 0;
								App.hasArr = response.hasArr;
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								finish();
							}
							
							@Override
							public void onError(String msg) {
								// A rejected stored login falls back to the manual login screen
								// instead of staying here.
								startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
								finish();
							}
						});
						
					} else if ("1".equals(SharedPrefUtils.readString("identity"))) {
						
						
						LoginRequest.c_login(null, SharedPrefUtils.readString("account"), SharedPrefUtils.readString("pwd"), new ErrorCallBack() {
							
							@Override
							public void onSuccess(String json) {
								LoginResponse response = JsonHelper.jsonToObject(json, LoginResponse.class);
								App.c_userInfo = response.clinic;
								App.identity = 1;
								App.hasItem = response.hasItem;
								startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
								finish();
							}
							
							@Override
							public void onError(String msg) {
								startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
								finish();
							}
						});

					} else {
						// Any other stored identity, including none, cannot be auto-logged in.
						startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
						finish();
					}

				}
			}

		}, 2000);// 延时2秒
	}
}
