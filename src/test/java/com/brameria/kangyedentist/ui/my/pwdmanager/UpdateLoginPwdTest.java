/*
 * Drives the login-password change screen end to end against the test backend. open walks from the
 * My tab through the password manager to the change screen, and change fills the three fields and
 * taps the title bar's right button. Each test then checks the toast, the screen's state and the
 * backend row. The dentist test logs out afterwards, to show that the login screen refills the new
 * password and that it logs in. The clinic test shows that a mismatch or a wrong old password
 * leaves the screen open.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My → password manager → change the login password. */
public class UpdateLoginPwdTest extends BackendTest {

	/** My tab → password manager → change the login password. */
	private static UpdateLoginPwdActivity open(MainActivity main) throws Exception {
		click(main, R.id.rb_my);
		// The My tab's content appears asynchronously, so the code polls for the password manager
		// row until it exists and is shown, and only then clicks it.
		await(() -> main.findViewById(R.id.layout_pwdManager) != null && main.findViewById(R.id.layout_pwdManager).isShown());
		click(main, R.id.layout_pwdManager);
		PwdManagerActivity manager = awaitScreen(PwdManagerActivity.class);
		click(manager, R.id.layout_updateLoginPwd);
		return awaitScreen(UpdateLoginPwdActivity.class);
	}

	private static void change(UpdateLoginPwdActivity screen, String old, String pwd, String again) {
		type(screen, R.id.et_oldPwd, old);
		type(screen, R.id.et_newPwd, pwd);
		type(screen, R.id.et_affirmPwd, again);
		click(screen, R.id.titlebar_right);
	}

	@Test
	public void dentistChangesThePasswordAndLogsInWithIt() throws Exception {
		// The login screen is launched here so its agreement box can be ticked before logging in
		// as identity 0, the dentist.
		LoginActivity first = (LoginActivity) AppRunner.launch(LoginActivity.class, null);
		((CheckBox) first.findViewById(R.id.cb_agreement)).setChecked(true);
		MainActivity main = login(first, 0, DENTIST_MOBILE, PASSWORD);
		UpdateLoginPwdActivity screen = open(main);
		change(screen, PASSWORD, "changed1", "changed1");
		// A successful change finishes the screen, so waiting for that makes sure the toast read
		// next is the success message.
		await(() -> screen.isFinishing());
		assertEquals("修改登录密码成功", toast());

		// log out: the remembered account comes back filled in on the login screen, and logs in
		click(main, R.id.bt_exit);
		LoginActivity login = awaitScreen(LoginActivity.class);
		View page = login.findViewById(R.id.fragment_loginDoctor);
		// The dentist page's remembered password must now be the new one, which shows the app
		// stored it after the change.
		assertEquals("changed1", ((EditText) page.findViewById(R.id.et_pwd)).getText().toString());
		page.findViewById(R.id.bt_login).performClick();
		awaitScreen(MainActivity.class);
	}

	@Test
	public void clinicIsRefusedAWrongOldPasswordOrUnequalNewOnes() throws Exception {
		UpdateLoginPwdActivity screen = open(loginClinic());
		change(screen, PASSWORD, "changed1", "changed2");
		assertEquals("新密码两次输入不一致，请重新输入", toast());
		// A mismatch is refused without leaving the screen: the new-password field is emptied and
		// tv_num1 stays gone.
		assertEquals("", ((EditText) screen.findViewById(R.id.et_newPwd)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_num1).getVisibility());

		change(screen, "654321", "changed1", "changed1");
		// The old password is checked by the backend, so the refusal toast is awaited instead of
		// being read at once.
		await(() -> "原密码错误".equals(toast()));
		assertFalse(screen.isFinishing());
		// The clinic row still holds its seeded hash, so the refused change wrote nothing.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", server.row("clinics", 301).get("pwd").getAsString());
		assertTrue(screen.findViewById(R.id.tv_num0).isShown());
	}
}
