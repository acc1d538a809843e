/*
 * Checks the main screen after logging in as a dentist or as a clinic: which tabs show, the push
 * alias set, and the first-use guide that appears when seeded profile data is blanked. Server rows
 * are edited before login so that the app loads the edited data. tab() taps a tab and polls the
 * fragment manager until that page is visible. The guide's icons are compared by the drawable
 * resource they were built from. backLeaves() checks the leave-app dialog and resets Robolectric's
 * record of killed processes, so it can run more than once in a test.
 */
package com.brameria.kangyedentist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.C_GuideDialog;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.D_GuideDialog;
import com.brameria.kangyedentist.ui.Referral.ReferralFragment;
import com.brameria.kangyedentist.ui.invite.C_InviteDoctorFragment;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.ui.my.C_AddProjectPriceActivity;
import com.brameria.kangyedentist.ui.my.C_MyFragment;
import com.brameria.kangyedentist.ui.my.C_ProjectPriceActivity;
import com.brameria.kangyedentist.ui.my.D_MyFragment;
import com.brameria.kangyedentist.ui.my.perfectinfo.D_PerfectInfoActivity;
import com.brameria.kangyedentist.ui.precontrac.PrecontracFragment;
import com.brameria.kangyedentist.ui.schedule.ScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen by identity: tabs, push alias, first-use guide; leaving from login and main. */
public class MainTest extends BackendTest {

	private static boolean shown(int id, Activity a) {
		// Throws if the id is not in the activity's layout, since findViewById then returns null.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a tab and waits until its page is the one shown. */
	private static void tab(MainActivity main, int id, final Class<? extends Fragment> page) throws Exception {
		click(main, id);
		await(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// A page counts as shown only when it is visible and has a view, so a fragment
				// that is added but hidden does not pass.
				if (page.isInstance(f) && f.isVisible() && f.getView() != null) {
					return true;
				}
			}
			return false;
		});
	}

	private static int drawable(Dialog dialog, int id) {
		// getCreatedFromResId gives the resource the drawable was loaded from, which is compared
		// against R.drawable ids below.
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void dentistSeesItsTabsAndAlias() throws Exception {
		MainActivity main = loginDentist();
		// The alias joins the logged-in row's id with its role.
		assertEquals("201_dentist", JPushInterface.alias);
		assertTrue(shown(R.id.rb_referral, main));
		assertFalse(shown(R.id.rb_invite, main));
		tab(main, R.id.rb_schedule, ScheduleFragment.class);
		tab(main, R.id.rb_referral, ReferralFragment.class);
		tab(main, R.id.rb_my, D_MyFragment.class);
		tab(main, R.id.rb_precontrac, PrecontracFragment.class);
	}

	@Test
	public void clinicSeesItsTabsAndAlias() throws Exception {
		MainActivity main = loginClinic();
		assertEquals("301_clinic", JPushInterface.alias);
		assertTrue(shown(R.id.rb_invite, main));
		assertFalse(shown(R.id.rb_referral, main));
		tab(main, R.id.rb_schedule, ScheduleFragment.class);
		tab(main, R.id.rb_invite, C_InviteDoctorFragment.class);
		tab(main, R.id.rb_my, C_MyFragment.class);
		tab(main, R.id.rb_precontrac, PrecontracFragment.class);
	}

	@Test
	public void dentistWithoutAvatarGetsTheGuideOnMyTab() throws Exception {
		// A blank avatar is enough for the dentist guide to show on login.
		server.row("dentists", 201).addProperty("avatar", "");
		loginDentist();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof D_GuideDialog && guide.isShowing());
		guide.findViewById(R.id.iv_perfectinfo).performClick();
		awaitScreen(D_PerfectInfoActivity.class);
	}

	@Test
	public void clinicGuideGreysTheStepDoneOnReturn() throws Exception {
		// Blank service hours and no clinic items leave two guide steps to do while the address
		// step is done.
		server.row("clinics", 301).addProperty("serviceTime", "");
		server.rows("clinicItems").clear();
		// Logs in by hand instead of loginClinic so that the started Intent can build a
		// MainActivity through a controller, which the test needs to stop and restart.
		LoginActivity login = (LoginActivity) AppRunner.launch(LoginActivity.class, null);
		click(login, R.id.rb_clinic);
		type(login, R.id.et_name, CLINIC_NAME);
		View page = login.findViewById(R.id.fragment_loginClinic);
		((TextView) page.findViewById(R.id.et_pwd)).setText(PASSWORD);
		page.findViewById(R.id.bt_login).performClick();
		// awaitStarted's Intent is used to set up the main screen so that the guide dialog it
		// opens is the latest dialog.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof C_GuideDialog && guide.isShowing());
		// the address is there: that step shows done; items and hours are still to do
		assertEquals(R.drawable.k_icon_perfectinfo_gray, drawable(guide, R.id.iv_perfectinfo));
		assertEquals(R.drawable.k_icon_peoject_yellow, drawable(guide, R.id.iv_peoject));

		guide.findViewById(R.id.iv_peoject).performClick();
		C_ProjectPriceActivity prices = awaitScreen(C_ProjectPriceActivity.class);
		// Main goes to the background as if covered by the price screen; its restart at the end is
		// what makes the guide show the new state.
		main.pause().stop();
		click(prices, R.id.titlebar_right);
		C_AddProjectPriceActivity add = awaitScreen(C_AddProjectPriceActivity.class);
		type(add, R.id.et_name, "洗牙");
		type(add, R.id.et_price, "120");
		type(add, R.id.et_unit, "次");
		click(add, R.id.bt_save);
		// The add screen finishing signals the save is done before main returns.
		await(() -> add.isFinishing());
		prices.finish();
		main.restart().resume();

		// The same dialog is still up after restart and its icons have changed: the items step is
		// greyed and the hours step is now highlighted.
		assertTrue(guide.isShowing());
		assertEquals(R.drawable.k_icon_peoject_gray, drawable(guide, R.id.iv_peoject));
		assertEquals(R.drawable.k_arrows_guide_white, drawable(guide, R.id.iv_arrows1));
		assertEquals(R.drawable.k_icon_business_yellow, drawable(guide, R.id.iv_business));
		// Exactly one item was stored, the one saved above.
		assertEquals(1, server.rows("clinicItems").size());
	}

	/** Back asks to leave; cancel stays, confirm closes the screen and ends the process. */
	private static void backLeaves(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof ContentDialog && ask.isShowing());
		assertEquals("是否确定退出程序？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		ask.findViewById(R.id.tv_cancel).performClick();
		assertFalse(screen.isFinishing());
		// Cancel keeps both the screen and the process.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Clearing the killed list lets the next call start from an unkilled state.
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void backOnLoginOrMainAsksThenLeaves() throws Exception {
		backLeaves(AppRunner.launch(LoginActivity.class, null));
		// Runs the same checks on the main screen after logging in.
		backLeaves(loginDentist());
	}
}
