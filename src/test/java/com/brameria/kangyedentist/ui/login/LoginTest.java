/*
 * Covers login and auto-login. The cb_agreement checkbox decides whether the identity, account and
 * password are kept in SharedPrefUtils. launchAgain replays a start through WelcomeActivity, which
 * ends on MainActivity when the stored login succeeds and on LoginActivity when it fails. Missing
 * or wrong credentials keep the user on the login screen with a message.
 */
package com.brameria.kangyedentist.ui.login;

import android.widget.CheckBox;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.welcome.WelcomeActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Auto-login, dentist login, clinic login. */
public class LoginTest extends BackendTest {

	private static LoginActivity loginScreen(boolean remember) {
		LoginActivity login = (LoginActivity) AppRunner.launch(LoginActivity.class, null);
		((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(remember);
		return login;
	}

	private static void launchAgain() {
		// The first-launch flag is set back to true before the welcome screen is launched again.
		SharedPrefUtils.saveBoolean("isFirstLaunch", true);
		AppRunner.launch(WelcomeActivity.class, null);
	}

	@Test
	public void rememberedDentistLogsInAutomaticallyOnTheNextStart() throws Exception {
		login(loginScreen(true), 0, DENTIST_MOBILE, PASSWORD);
		assertEquals(201, (int) App.d_userInfo.id);
		// The stored identity is the string "0" for a dentist, while App.identity is an int, 1 for
		// a clinic.
		assertEquals("0", SharedPrefUtils.readString("identity"));
		assertEquals(DENTIST_MOBILE, SharedPrefUtils.readString("account"));

		// Cleared so that the id checked after the relaunch can only have come from the
		// auto-login.
		App.d_userInfo = null;
		launchAgain();
		awaitScreen(MainActivity.class);
		assertEquals(201, (int) App.d_userInfo.id);
	}

	@Test
	public void autoLoginWithAStalePasswordLandsOnTheLoginScreen() throws Exception {
		SharedPrefUtils.saveString("identity", "1");
		SharedPrefUtils.saveString("account", CLINIC_NAME);
		// The stored password is not the clinic's real one, so the auto-login fails and the user
		// lands on LoginActivity.
		SharedPrefUtils.saveString("pwd", "654321");
		launchAgain();
		awaitScreen(LoginActivity.class);
	}

	@Test
	public void clinicLogsInWithoutBeingRemembered() throws Exception {
		login(loginScreen(false), 1, CLINIC_NAME, PASSWORD);
		assertEquals(301, (int) App.c_userInfo.id);
		assertEquals(1, App.identity);
		// Without the remember box, the stored account reads back as an empty string.
		assertEquals("", SharedPrefUtils.readString("account"));
	}

	@Test
	public void wrongPasswordStaysWithTheServersMessage() throws Exception {
		LoginActivity login = loginScreen(false);
		type(login, R.id.et_phone, DENTIST_MOBILE);
		login.findViewById(R.id.fragment_loginDoctor).findViewById(R.id.bt_login).performClick();
		// With a phone but no password the password prompt appears; once the phone is cleared the
		// phone prompt takes its place.
		assertEquals("请输入密码", toast());
		type(login, R.id.et_phone, "");
		login.findViewById(R.id.fragment_loginDoctor).findViewById(R.id.bt_login).performClick();
		assertEquals("请输入手机号码", toast());

		// The current toast is captured so that the wait ends only when a new toast, from the
		// server's reply, replaces it.
		String before = toast();
		type(login, R.id.et_phone, DENTIST_MOBILE);
		((android.widget.EditText) login.findViewById(R.id.fragment_loginDoctor).findViewById(R.id.et_pwd)).setText("000000");
		login.findViewById(R.id.fragment_loginDoctor).findViewById(R.id.bt_login).performClick();
		await(() -> !before.equals(toast()));
		assertEquals("密码错误", toast());
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}
}
