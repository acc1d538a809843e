/*
 * Logs in as clinic 301, whose push alias is set to "301_clinic", then logs out from the My tab.
 * The alias is cleared to an empty string, MainActivity finishes, and the login screen is shown.
 */
package com.brameria.kangyedentist.ui.my;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My → log out clears the push alias and shows the login screen. */
public class LogoutTest extends BackendTest {

	@Test
	public void clinicLogsOutFromMyTab() throws Exception {
		MainActivity main = loginClinic();
		assertEquals("301_clinic", JPushInterface.alias);
		click(main, R.id.rb_my);
		// Only once the My tab's content is shown does the exit button exist and become visible.
		await(() -> main.findViewById(R.id.bt_exit) != null && main.findViewById(R.id.bt_exit).isShown());
		click(main, R.id.bt_exit);
		LoginActivity login = awaitScreen(LoginActivity.class);
		assertEquals("", JPushInterface.alias);
		assertTrue(main.isFinishing());
		assertTrue(AppRunner.describe(login).contains("登录"));
	}
}
