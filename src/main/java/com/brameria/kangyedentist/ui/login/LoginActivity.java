/*
 * Shows the login screen as two inflated pages, doctor and clinic, in a ViewPager kept in step
 * with a radio group. The shared App.identity (0 doctor, 1 clinic) follows whichever page is
 * selected and decides which forgot-password screen opens. The starting page comes from the stored
 * "identity" preference, and a registration result can switch it. Back or the title bar asks for
 * confirmation, then ends the whole process.
 */
package com.brameria.kangyedentist.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.ui.BaseActivity;
import com.brameria.kangyedentist.ui.adapter.MyViewPagerAdapter;
import com.brameria.kangyedentist.ui.register.RegisterActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {

	private RadioGroup rg_login;
	private RadioButton rb_doctor;
	private RadioButton rb_clinic;

	private List<View> listFragments;

	private ViewPager viewPager;
	private int currentPage;

	private TextView tv_register;
	private LinearLayout layout_savePwd;
	private CheckBox cb_agreement;
	private TextView tv_forgetPwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_login);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Index 0 is the doctor page and index 1 the clinic page; every setCurrentItem call and
		// App.identity value in this class relies on that order. The list must exist before
		// dealLogicAfterInitView builds the adapter.
		listFragments = new ArrayList<View>();
		View doctorView = View.inflate(this, R.layout.k_fragment_logindoctor,
				null);
		View clinicView = View.inflate(this, R.layout.k_fragment_loginclinic,
				null);
		listFragments.add(doctorView);
		listFragments.add(clinicView);
	}

	@Override
	public void initView() {
		rg_login = (RadioGroup) findViewById(R.id.rg_login);
		rb_doctor = (RadioButton) findViewById(R.id.rb_doctor);
		rb_clinic = (RadioButton) findViewById(R.id.rb_clinic);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_register = (TextView) findViewById(R.id.tv_register);
		layout_savePwd = (LinearLayout) findViewById(R.id.layout_savePwd);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);

		tv_register.setOnClickListener(this);
		layout_savePwd.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(
				listFragments);
		viewPager.setAdapter(myViewPagerAdapter);
		// Listeners are attached before the preselection below, so setChecked there also fires
		// onCheckedChanged, which sets the same page and identity again.
		setListener();

		// A stored "1" opens the clinic page; "0", a missing value or anything else falls back to
		// the doctor page, e.g. null gives page 0 and identity 0.
		if ("0".equals(SharedPrefUtils.readString("identity"))) {
			rb_doctor.setChecked(true);
			viewPager.setCurrentItem(0);
			App.identity = 0;
		} else if ("1".equals(SharedPrefUtils.readString("identity"))) {
			rb_clinic.setChecked(true);
			viewPager.setCurrentItem(1);
			App.identity = 1;
		} else {
			rb_doctor.setChecked(true);
			viewPager.setCurrentItem(0);
			App.identity = 0;
		}
	}

	public void setListener() {
		// The radio group and the pager drive each other: checking a button moves the page, and
		// swiping a page checks the button. The loop stops because re-checking the checked button
		// or selecting the current page does not notify again.
		rg_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_doctor.getId()) {
					viewPager.setCurrentItem(0);
					App.identity = 0;
				} else if (checkedId == rb_clinic.getId()) {
					viewPager.setCurrentItem(1);
					App.identity = 1;
				} else {
					viewPager.setCurrentItem(0);
					App.identity = 0;
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if (currentPage == 0) {
					rb_doctor.setChecked(true);
					App.identity = 0;
				} else if (currentPage == 1) {
					rb_clinic.setChecked(true);
					App.identity = 1;
				} else {
					rb_doctor.setChecked(true);
					App.identity = 0;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			exit();
			break;

		case R.id.layout_savePwd:
			// The whole row toggles the checkbox, so tapping its label flips it too.
			if (cb_agreement.isChecked()) {
				cb_agreement.setChecked(false);
			} else {
				cb_agreement.setChecked(true);
			}
			break;

		case R.id.tv_forgetPwd:
			// App.identity picks the recovery screen; a value other than 0 or 1 opens nothing,
			// though this screen only ever sets those two.
			if (App.identity == 0) {
				startActivity(new Intent(this, D_FindPwdActivity.class));
			} else if (App.identity == 1) {
				startActivity(new Intent(this, C_FindPwdActivity.class));
			}
			break;

		case R.id.tv_register:
			// Request code 10000 is matched in onActivityResult to switch pages after
			// registration.
			startActivityForResult(new Intent(this, RegisterActivity.class), 10000);
			break;
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog; super.onKeyDown is not called and false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}

	/**
	 * 弹出确认框，确认后退出程序
	 */
	public void exit() {
		new ContentDialog(LoginActivity.this, "是否确定退出程序？",
				new ContentCallBack() {
					@Override
					public void onCommit() {
						// Calls the parent class's onBackPressed, skipping this class's own key
						// handling, then kills the process so the whole app ends rather than just
						// this screen.
						LoginActivity.super.onBackPressed();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two registration results move the page, and App.identity follows through the
		// page listener; any other result leaves the page as it was.
		if(requestCode == 10000 && resultCode == 10001){//1.注册牙医的回调
			rb_doctor.setChecked(true);
			viewPager.setCurrentItem(0);
		}else if(requestCode == 10000 && resultCode == 10002){//2.注册牙所的回调
			rb_clinic.setChecked(true);
			viewPager.setCurrentItem(1);
		}
	}
}
