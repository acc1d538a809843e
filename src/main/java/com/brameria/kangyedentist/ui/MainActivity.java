/*
 * Hosts the main tabbed screen: one fragment container whose visible fragment is picked by a radio
 * group, a new launch intent, a broadcast, or a result from another screen. Each switch hides the
 * fragment held in mContent, adds or shows the target, and stores the target in mContent.
 * App.identity (0 doctor, 1 clinic) decides which tabs appear, which "my" fragment is built, which
 * guide dialog opens and which push alias is set. On setup, missing profile data is saved as flags
 * in shared preferences and a guide dialog opens; onResume reads those flags back to update the
 * dialog.
 */
package com.brameria.kangyedentist.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.C_GuideDialog;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.D_GuideDialog;
import com.brameria.kangyedentist.dialog.callback.ContentCallBack;
import com.brameria.kangyedentist.dialog.callback.GuideCallback;
import com.brameria.kangyedentist.ui.Referral.ReferralFragment;
import com.brameria.kangyedentist.ui.invite.C_InviteDoctorFragment;
import com.brameria.kangyedentist.ui.my.C_MyFragment;
import com.brameria.kangyedentist.ui.my.C_ProjectPriceActivity;
import com.brameria.kangyedentist.ui.my.D_MyFragment;
import com.brameria.kangyedentist.ui.my.SetTimeActivity;
import com.brameria.kangyedentist.ui.my.TimeSetActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.C_PerfectInfoActivity;
import com.brameria.kangyedentist.ui.my.perfectinfo.D_PerfectInfoActivity;
import com.brameria.kangyedentist.ui.precontrac.PrecontracFragment;
import com.brameria.kangyedentist.ui.schedule.ScheduleFragment;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import java.util.Set;

/**
 * 主界面
 * 
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {

	/**
	 * Its checked-change listener, set at the end of dealLogicAfterInitView, maps the checked
	 * button id to a fragment.
	 */
	private RadioGroup rg_main;
	/**
	 * dealLogicAfterInitView makes rb_referral visible for identity 0 and rb_invite for identity
	 * 1.
	 */
	private RadioButton rb_referral, rb_schedule, rb_my, rb_precontrac, rb_invite;
	// 转诊病患fragment
	private ReferralFragment tFragment;
	// 日程安排fragment
	private ScheduleFragment sFragment;
	// 预约直诊fragment
	private PrecontracFragment pFragment;
	// 邀请医生：诊所
	private C_InviteDoctorFragment iFragment;
	// 我的：(诊所)
	private C_MyFragment c_mFragment;
	// 我的：(医生)
	private D_MyFragment d_mFragment;
	/**
	 * Assigned in dealLogicBeforeInitView; every switch path begins its transaction from it.
	 */
	private FragmentManager manager;
	/**
	 * Shared by all switch paths; each path replaces it with a fresh transaction and commits it at
	 * once.
	 */
	private FragmentTransaction transaction;
	/**
	 * Fragment currently shown; compared by reference so that a switch to the same fragment does
	 * nothing, and hidden by the next switch.
	 */
	private Fragment mContent;

	/**
	 * Read from intent extras with a default of -1; type 0 to 3 selects a tab, and any other value
	 * leaves the screen unchanged.
	 */
	private Integer type, page;

	/**
	 * Built only when the profile is incomplete at setup and null otherwise, which is why onResume
	 * checks for null.
	 */
	private C_GuideDialog c_dialog;
	private D_GuideDialog d_dialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.k_activity_main);
		// Registers the push alias as soon as the layout is set, using the App user info for the
		// current identity.
		setAlias();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		type = intent.getIntExtra("type", -1);
		if (type == 0) {// 预约直诊
			// Adds the fragment on its first use and only shows it afterwards.
			// commitAllowingStateLoss lets the commit go through even after the activity state has
			// been saved, where plain commit would throw.
			if (mContent != pFragment) {
				transaction = manager.beginTransaction();
				if (pFragment.isAdded() == false) {
					transaction.hide(mContent).add(R.id.layout_fragment, pFragment).commitAllowingStateLoss();
				} else {
					transaction.hide(mContent).show(pFragment).commitAllowingStateLoss();
				}
				mContent = pFragment;
				// setChecked fires the rg_main listener, which calls switchContent. Because
				// mContent was already set to the target, that call sees no change and starts no
				// second transaction, so this order must be kept.
				rb_precontrac.setChecked(true);
			}
			// A page is applied only for type 0 here; for example page 1 calls
			// pFragment.switchPage(1), and -1 means no page was sent.
			page = intent.getIntExtra("page", -1);
			if (page != -1) {
				pFragment.switchPage(page);
			}
		}
		if (type == 1) {// 日程安排
			if (mContent != sFragment) {
				transaction = manager.beginTransaction();
				if (sFragment.isAdded() == false) {
					transaction.hide(mContent).add(R.id.layout_fragment, sFragment).commitAllowingStateLoss();
				} else {
					transaction.hide(mContent).show(sFragment).commitAllowingStateLoss();
				}
				mContent = sFragment;
				rb_schedule.setChecked(true);
			}
		} else if (type == 2) {// 转诊或邀请
			// Type 2 opens referrals for a doctor and invitations for a clinic; only the doctor
			// branch reads a page.
			if (App.identity == 0) {
				if (mContent != tFragment) {
					transaction = manager.beginTransaction();
					if (tFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, tFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(tFragment).commitAllowingStateLoss();
					}
					mContent = tFragment;
					rb_referral.setChecked(true);
				}
				page = intent.getIntExtra("page", -1);
				if (page != -1) {
					tFragment.switchPage(page);
				}
			} else if (App.identity == 1) {
				if (mContent != iFragment) {
					transaction = manager.beginTransaction();
					if (iFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, iFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(iFragment).commitAllowingStateLoss();
					}
					mContent = iFragment;
					rb_invite.setChecked(true);
				}
			}
		} else if (type == 3) {// 我的
			// Only the "my" fragment matching the identity is created, so each branch uses its own
			// one.
			if (App.identity == 0) {
				if (mContent != d_mFragment) {
					transaction = manager.beginTransaction();
					if (d_mFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, d_mFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(d_mFragment).commitAllowingStateLoss();
					}
					mContent = d_mFragment;
					rb_my.setChecked(true);
				}
			} else if (App.identity == 1) {
				if (mContent != c_mFragment) {
					transaction = manager.beginTransaction();
					if (c_mFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, c_mFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(c_mFragment).commitAllowingStateLoss();
					}
					mContent = c_mFragment;
					rb_my.setChecked(true);
				}
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		manager = getSupportFragmentManager();
	}

	@Override
	public void initView() {
		rg_main = (RadioGroup) findViewById(R.id.rg_main);

		rb_referral = (RadioButton) findViewById(R.id.rb_referral);
		rb_schedule = (RadioButton) findViewById(R.id.rb_schedule);
		rb_my = (RadioButton) findViewById(R.id.rb_my);
		rb_precontrac = (RadioButton) findViewById(R.id.rb_precontrac);
		rb_invite = (RadioButton) findViewById(R.id.rb_invite);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void dealLogicAfterInitView() {
		// 根据身份控制显示
		if (App.identity == 0) {
			rb_referral.setVisibility(View.VISIBLE);
		} else if (App.identity == 1) {
			rb_invite.setVisibility(View.VISIBLE);
		}
		// The four shared fragments are created for both identities, but only one "my" fragment.
		pFragment = new PrecontracFragment();
		sFragment = new ScheduleFragment();
		tFragment = new ReferralFragment();
		iFragment = new C_InviteDoctorFragment();
		if (App.identity == 0) {
			d_mFragment = new D_MyFragment();
		} else if (App.identity == 1) {
			c_mFragment = new C_MyFragment();
		}
		// 切换初始页面
		if (App.identity == 0) {// 如果是医生
			// A doctor counts as incomplete when the avatar is empty or hasArr is 0. Example:
			// avatar set and hasArr 0 stores d_isPerfectInfo true and d_isAddPerfectInfoTime
			// false, then opens the guide over the my tab.
			if (TextUtils.isEmpty(App.d_userInfo.avatar) || (App.hasArr == 0)) {
				if (TextUtils.isEmpty(App.d_userInfo.avatar)) {
					SharedPrefUtils.saveBoolean("d_isPerfectInfo", false);
				} else {
					SharedPrefUtils.saveBoolean("d_isPerfectInfo", true);
				}
				if (App.hasArr == 0) {
					SharedPrefUtils.saveBoolean("d_isAddPerfectInfoTime", false);
				} else {
					SharedPrefUtils.saveBoolean("d_isAddPerfectInfoTime", true);
				}
				// The rg_main listener is not registered yet, so this setChecked triggers no
				// switch; the add below is the only transaction.
				rb_my.setChecked(true);// 选中rb_my
				transaction = manager.beginTransaction();
				transaction.add(R.id.layout_fragment, d_mFragment).commit();
				mContent = d_mFragment;
				// Guide choice 1 opens profile completion and 2 opens time setting; other values
				// do nothing.
				d_dialog = new D_GuideDialog(this, new GuideCallback() {

					@Override
					public void callback(Integer value) {
						if (value == 1) {
							startActivity(new Intent(MainActivity.this, D_PerfectInfoActivity.class));
						} else if (value == 2) {
							startActivity(new Intent(MainActivity.this, TimeSetActivity.class));
						}
					}

				});
				d_dialog.show();
				// The search key is consumed. Any other key finishes MainActivity and returns
				// false, so the dialog still gets its own handling of that key.
				d_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean flag = true;
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							flag = true;
						} else {
							MainActivity.this.finish();
							flag = false;
						}
						return flag;
					}
				});

			} else {
				// With a complete profile the screen opens on the precontrac tab with no guide
				// dialog.
				rb_precontrac.setChecked(true);
				transaction = manager.beginTransaction();
				transaction.add(R.id.layout_fragment, pFragment).commit();
				mContent = pFragment;
			}
		} else if (App.identity == 1) {// 如果是诊所
			// A clinic is incomplete if the address is empty, hasItem is 0 or serviceTime is
			// empty. Each of the three is saved as its own flag below.
			if (TextUtils.isEmpty((App.c_userInfo.address)) || (App.hasItem == 0)
					|| TextUtils.isEmpty(App.c_userInfo.serviceTime)) {

				if (TextUtils.isEmpty((App.c_userInfo.address))) {
					SharedPrefUtils.saveBoolean("c_isPerfectInfo", false);
				} else {
					SharedPrefUtils.saveBoolean("c_isPerfectInfo", true);
				}
				if (App.hasItem == 0) {
					SharedPrefUtils.saveBoolean("c_isAddProject", false);
				} else {
					SharedPrefUtils.saveBoolean("c_isAddProject", true);
				}
				if (TextUtils.isEmpty(App.c_userInfo.serviceTime)) {
					SharedPrefUtils.saveBoolean("c_isSetTime", false);
				} else {
					SharedPrefUtils.saveBoolean("c_isSetTime", true);
				}
				rb_my.setChecked(true);// 选中rb_my
				transaction = manager.beginTransaction();
				transaction.add(R.id.layout_fragment, c_mFragment).commit();
				mContent = c_mFragment;
				// Guide choices 1, 2 and 3 open profile, project price and service time screens.
				c_dialog = new C_GuideDialog(this, new GuideCallback() {

					@Override
					public void callback(Integer value) {
						if (value == 1) {
							startActivity(new Intent(MainActivity.this, C_PerfectInfoActivity.class));
						} else if (value == 2) {
							startActivity(new Intent(MainActivity.this, C_ProjectPriceActivity.class));
						} else if (value == 3) {
							startActivity(new Intent(MainActivity.this, SetTimeActivity.class));
						}
					}

				});
				c_dialog.show();
				c_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean flag = true;
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							flag = true;
						} else {
							MainActivity.this.finish();
							flag = false;
						}
						return flag;
					}
				});

			} else {
				rb_precontrac.setChecked(true);
				transaction = manager.beginTransaction();
				transaction.add(R.id.layout_fragment, pFragment).commit();
				mContent = pFragment;
			}
		}
		// 切换listener
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_precontrac.getId() == checkedId) {
					switchContent(mContent, pFragment);
				} else if (rb_schedule.getId() == checkedId) {
					switchContent(mContent, sFragment);
				} else if (rb_referral.getId() == checkedId) {
					switchContent(mContent, tFragment);
				} else if (rb_invite.getId() == checkedId) {
					switchContent(mContent, iFragment);
				} else if (rb_my.getId() == checkedId) {
					if (App.identity == 0) {
						switchContent(mContent, d_mFragment);
					} else if (App.identity == 1) {
						switchContent(mContent, c_mFragment);
					}
				} else {
					switchContent(mContent, pFragment);
				}

			}
		});

		// Registered here and unregistered in onDestroy, so it listens only while this activity
		// exists.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brameria.kangyedentist_Main");
		this.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Here type is a String extra, unlike the int extra in onNewIntent. "0" opens
			// precontrac and "2" opens referrals whatever the identity; other values are ignored.
			if ("0".equals(intent.getStringExtra("type"))) {
				if (mContent != pFragment) {
					transaction = manager.beginTransaction();
					if (pFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, pFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(pFragment).commitAllowingStateLoss();
					}
					mContent = pFragment;
					rb_precontrac.setChecked(true);
				}
			} else if ("2".equals(intent.getStringExtra("type"))) {
				if (mContent != tFragment) {
					transaction = manager.beginTransaction();
					if (tFragment.isAdded() == false) {
						transaction.hide(mContent).add(R.id.layout_fragment, tFragment).commitAllowingStateLoss();
					} else {
						transaction.hide(mContent).show(tFragment).commitAllowingStateLoss();
					}
					mContent = tFragment;
					rb_referral.setChecked(true);
				}
			}
		}
	}

	private MyBroadcastReceiver mBroadcastReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		// The flags saved at setup decide the dialog value. Example: both doctor flags true gives
		// setValue(3); only d_isPerfectInfo true gives setValue(1); both false makes no call.
		if (App.identity == 0) {
			if (SharedPrefUtils.readBoolean("d_isPerfectInfo")
					&& SharedPrefUtils.readBoolean("d_isAddPerfectInfoTime")) {
				if (d_dialog != null) {
					d_dialog.setValue(3);
				}
			} else {
				if (SharedPrefUtils.readBoolean("d_isPerfectInfo")) {
					if (d_dialog != null) {
						d_dialog.setValue(1);
					}
				}

				if (SharedPrefUtils.readBoolean("d_isAddPerfectInfoTime")) {
					if (d_dialog != null) {
						d_dialog.setValue(2);
					}
				}

			}
		} else if (App.identity == 1) {
			// All three clinic flags true gives setValue(4). Otherwise each true flag calls its
			// own value in order. Example: profile true, project false, time true calls
			// setValue(1) then setValue(3).
			if (SharedPrefUtils.readBoolean("c_isPerfectInfo") && SharedPrefUtils.readBoolean("c_isAddProject")
					&& SharedPrefUtils.readBoolean("c_isSetTime")) {
				if (c_dialog != null) {
					c_dialog.setValue(4);
				}
			} else {
				if (SharedPrefUtils.readBoolean("c_isPerfectInfo")) {
					if (c_dialog != null) {
						c_dialog.setValue(1);
					}
				}
				if (SharedPrefUtils.readBoolean("c_isAddProject")) {
					if (c_dialog != null) {
						c_dialog.setValue(2);
					}
				}
				if (SharedPrefUtils.readBoolean("c_isSetTime")) {
					if (c_dialog != null) {
						c_dialog.setValue(3);
					}
				}
			}

		}

	}

	/**
	 * 切换Fragment
	 */
	public void switchContent(Fragment from, Fragment to) {
		// mContent is updated before the commit. Unlike the intent and broadcast paths, this uses
		// plain commit, which throws if state is already saved.
		if (mContent != to) {
			mContent = to;
			transaction = manager.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.layout_fragment, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation; every key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("aa", "22222222222");
			exit();
		}
		return false;
	}

	public void setAlias() {
		if (App.identity == 0) {

			// Alias is the user id plus a role suffix, e.g. id 42 gives "42_dentist". The result
			// callback is left empty.
			JPushInterface.setAlias(MainActivity.this, App.d_userInfo.id + "_dentist", new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {

				}
			});
		} else if (App.identity == 1) {

			JPushInterface.setAlias(MainActivity.this, App.c_userInfo.id + "_clinic", new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {

				}
			});
		}
	}

	/**
	 * 确认是否退出程序
	 */
	public void exit() {
		new ContentDialog(this, "是否确定退出程序？", new ContentCallBack() {

			@Override
			public void onCommit() {
				// Runs the superclass back handling directly, then killProcess ends the whole app
				// process, not only this activity.
				MainActivity.super.onBackPressed();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10000 && resultCode == 10001 && data != null) {
			data.getIntExtra("type", -1);
		}
		// Request 20000 with result 20001 passes the returned type to tFragment.switchPage as a
		// page index, or -1 when the extra is missing.
		if (requestCode == 20000 && resultCode == 20001 && data != null) {
			Integer type = data.getIntExtra("type", -1);
			tFragment.switchPage(type);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registerReceiver call in dealLogicAfterInitView.
		unregisterReceiver(mBroadcastReceiver);
	}

}
