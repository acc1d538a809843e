/*
 * Exercises password reset for both account kinds: from the login screen's forgot link, through
 * the captcha screen and the new-password screen, back to login. There the old password is refused
 * and the new one opens MainActivity. The loginScreen controller is shared between helpers: forgot
 * pauses and stops it while the reset screens run, and setNew restarts and resumes it, so forgot
 * must run before setNew in each test. The third test covers three refusals: a clinic name that
 * does not match the mobile gets no captcha, a wrong code opens no screen, and unequal passwords
 * leave the stored password untouched.
 */
package com.brameria.kangyedentist.ui.login;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dentist resets a forgotten password, the clinic's reset. */
public class FindPwdTest extends BackendTest {
	/**
	 * This is the seeded clinic's mobile; the mismatch check in the third test uses a different
	 * number with the same name.
	 */
	private static final String CLINIC_MOBILE = "13900000001";

	/**
	 * Set by forgot and reused by setNew, which reads it without a null check.
	 */
	private ActivityController<LoginActivity> loginScreen;

	/** The login screen on a tab; "forgot password" opens the reset screen, the login screen goes behind. */
	private <T extends Activity> T forgot(int identity, Class<T> type) throws Exception {
		loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
		// Identity 1 selects the clinic tab, and any other value selects the dentist tab.
		click(loginScreen.get(), identity == 1 ? R.id.rb_clinic : R.id.rb_doctor);
		click(loginScreen.get(), R.id.tv_forgetPwd);
		T screen = awaitScreen(type);
		// The login screen is stopped only after the reset screen is up, so that the later restart
		// is a valid lifecycle step.
		loginScreen.pause().stop();
		return screen;
	}

	/** Asks for the captcha and waits for the SMS. */
	private String captcha(Activity screen, String mobile) throws Exception {
		click(screen, R.id.tv_getCaptcha);
		// The captcha is read from the server only after the success toast, once the server has
		// stored a code for the number.
		await(() -> "验证码发送成功".equals(toast()));
		return server.lastCaptcha(mobile);
	}

	/** Types the new password twice and confirms; the screen closes and the login screen comes back. */
	private LoginActivity setNew(Activity screen, String pwd) throws Exception {
		type(screen, R.id.et_newPwd, pwd);
		type(screen, R.id.et_verifyPwd, pwd);
		click(screen, R.id.bt_confirm);
		// The test waits for the screen to finish before asserting the toast and bringing the
		// login screen back.
		await(() -> screen.isFinishing());
		assertEquals("新密码设置成功", toast());
		loginScreen.restart().resume();
		return loginScreen.get();
	}

	/** Logs in with the old password (refused), then with the new one, which the login page shows filled in. */
	private void oldRefusedNewLogsIn(LoginActivity login, int page, String pwd) throws Exception {
		// The field is looked up inside the page, since each login page has its own et_pwd.
		EditText field = (EditText) login.findViewById(page).findViewById(R.id.et_pwd);
		// After the reset, the login page shows the new password already filled in.
		assertEquals(pwd, field.getText().toString());
		// PASSWORD is the seeded password from before the reset; it must be refused and must start
		// no activity.
		field.setText(PASSWORD);
		login.findViewById(page).findViewById(R.id.bt_login).performClick();
		await(() -> "密码错误".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		field.setText(pwd);
		login.findViewById(page).findViewById(R.id.bt_login).performClick();
		awaitScreen(MainActivity.class);
	}

	@Test
	public void dentistResetsThePasswordWithACaptcha() throws Exception {
		D_FindPwdActivity find = forgot(0, D_FindPwdActivity.class);
		type(find, R.id.et_phone, DENTIST_MOBILE);
		type(find, R.id.et_verifyCode, captcha(find, DENTIST_MOBILE));
		click(find, R.id.bt_next);
		D_SetNewPwdActivity set = awaitScreen(D_SetNewPwdActivity.class);
		assertTrue(find.isFinishing());
		assertEquals(DENTIST_MOBILE, ((TextView) set.findViewById(R.id.tv_phone)).getText().toString());
		oldRefusedNewLogsIn(setNew(set, "newpass1"), R.id.fragment_loginDoctor, "newpass1");
		assertEquals(201, (int) App.d_userInfo.id);
	}

	@Test
	public void clinicResetsThePasswordByNameAndMobile() throws Exception {
		C_FindPwdActivity find = forgot(1, C_FindPwdActivity.class);
		type(find, R.id.et_name, CLINIC_NAME);
		type(find, R.id.et_phone, CLINIC_MOBILE);
		type(find, R.id.et_verifyCode, captcha(find, CLINIC_MOBILE));
		click(find, R.id.bt_next);
		C_SetNewPwdActivity set = awaitScreen(C_SetNewPwdActivity.class);
		assertEquals(CLINIC_NAME, ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
		oldRefusedNewLogsIn(setNew(set, "newpass2"), R.id.fragment_loginClinic, "newpass2");
		assertEquals(301, (int) App.c_userInfo.id);
	}

	@Test
	public void resetRefusesAWrongCaptchaAMismatchedClinicAndUnequalPasswords() throws Exception {
		C_FindPwdActivity clinic = forgot(1, C_FindPwdActivity.class);
		type(clinic, R.id.et_name, CLINIC_NAME);
		type(clinic, R.id.et_phone, "13900000002");
		click(clinic, R.id.tv_getCaptcha);
		await(() -> "诊所名称与手机号不匹配".equals(toast()));
		// A mismatched name and mobile leaves no captcha recorded for that number.
		assertNull(server.lastCaptcha("13900000002"));

		D_FindPwdActivity find = forgot(0, D_FindPwdActivity.class);
		type(find, R.id.et_phone, DENTIST_MOBILE);
		String code = captcha(find, DENTIST_MOBILE);
		// Picks a code that is guaranteed to differ from the real one: if the real code is 000000,
		// 000001 is typed, and otherwise 000000.
		type(find, R.id.et_verifyCode, code.equals("000000") ? "000001" : "000000");
		click(find, R.id.bt_next);
		await(() -> "验证码错误".equals(toast()));
		assertNull(shadowOf(find).getNextStartedActivity());

		type(find, R.id.et_verifyCode, code);
		click(find, R.id.bt_next);
		D_SetNewPwdActivity set = awaitScreen(D_SetNewPwdActivity.class);
		type(set, R.id.et_newPwd, "newpass1");
		type(set, R.id.et_verifyPwd, "newpass2");
		click(set, R.id.bt_confirm);
		await(() -> "两次输入的密码不一致".equals(toast()));
		// Unequal passwords keep the screen open.
		assertEquals(false, set.isFinishing());
		// The dentist's stored pwd still holds its seeded value, so none of the refused steps
		// wrote to the server.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", server.row("dentists", 201).get("pwd").getAsString());
	}
}
