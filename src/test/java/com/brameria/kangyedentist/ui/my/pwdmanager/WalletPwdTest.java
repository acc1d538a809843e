/*
 * Tests the withdrawal-password flow. When the dentist has none, it is set from the bank-card
 * screen. Once one exists, it is changed through the password manager after the old one is typed
 * on the check screen's keypad. Short, mismatched and wrong passwords are refused. walletPwd reads
 * the dentist row's stored value, or null when the field is absent, and the tests compare it with
 * the MD5 of the entered digits, so what is stored is a hash.
 */
package com.brameria.kangyedentist.ui.my.pwdmanager;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.purse.BankManagerActivity;
import com.brameria.kangyedentist.ui.my.purse.D_MyPurseActivity;
import com.brameria.kangyedentist.utils.MD5Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The withdrawal password is set when missing, and changed after checking the old one. */
public class WalletPwdTest extends BackendTest {

	private static void open(MainActivity main, int id) throws Exception {
		click(main, R.id.rb_my);
		// The My tab fills in asynchronously, so the target row is polled for until it is shown
		// before it is clicked.
		await(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
		click(main, id);
	}

	/** Types digits on the screen's own keypad (grid: 1-9, blank, 0, delete). */
	private static void keypad(Activity a, String digits) {
		AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.gv_input);
		for (char c : digits.toCharArray()) {
			// Maps a digit to its grid cell, skipping the blank at position 9: '1' to '9' give 0
			// to 8 and '0' gives 10. For example, "20" presses cells 1 and 10. Only digits fit
			// this layout.
			int pos = c == '0' ? 10 : c - '1';
			// The cell's view is built from the adapter and passed with its position, the same way
			// a real tap reaches the grid's item listener.
			gv.performItemClick(gv.getAdapter().getView(pos, null, gv), pos, pos);
		}
	}

	private static String enterTwice(Activity a, String first, String second) throws Exception {
		type(a, R.id.et_newPwd, first);
		type(a, R.id.et_affirmPwd, second);
		// The current toast is remembered so the wait below ends only once a toast with different
		// text appears.
		String before = toast();
		click(a, R.id.titlebar_right);
		await(() -> toast() != null && !toast().equals(before));
		return toast();
	}

	private String walletPwd() {
		// An absent walletPwd field is how a dentist without a withdrawal password shows, and it
		// maps to null.
		return server.row("dentists", 201).has("walletPwd") ? server.row("dentists", 201).get("walletPwd").getAsString() : null;
	}

	@Test
	public void dentistSetsTheMissingPasswordThenChangesIt() throws Exception {
		MainActivity main = loginDentist();
		open(main, R.id.layout_purse);
		D_MyPurseActivity purse = awaitScreen(D_MyPurseActivity.class);
		click(purse, R.id.titlebar_right);
		BankManagerActivity cards = awaitScreen(BankManagerActivity.class);
		// Adding a card while no withdrawal password exists opens the set screen, titled for
		// setting rather than changing.
		click(cards, R.id.layout_addBank);
		UpdateNewPwdActivity set = awaitScreen(UpdateNewPwdActivity.class);
		assertEquals("设置提现密码", ((TextView) set.findViewById(R.id.titlebar_name)).getText().toString());
		assertEquals("设置提现密码成功", enterTwice(set, "246810", "246810"));
		assertTrue(set.isFinishing());
		assertEquals(MD5Utils.getMD5("246810"), walletPwd());

		open(main, R.id.layout_pwdManager);
		PwdManagerActivity manager = awaitScreen(PwdManagerActivity.class);
		click(manager, R.id.layout_updatePayPwd);
		ChangePwdActivity check = awaitScreen(ChangePwdActivity.class);
		// Typing the correct six digits on the check screen moves on to the change screen with no
		// submit tap.
		keypad(check, "246810");
		UpdateNewPwdActivity change = awaitScreen(UpdateNewPwdActivity.class);
		assertEquals("修改提现密码", ((TextView) change.findViewById(R.id.titlebar_name)).getText().toString());
		assertEquals("修改提现密码成功", enterTwice(change, "135790", "135790"));
		assertEquals(MD5Utils.getMD5("135790"), walletPwd());
	}

	@Test
	public void wrongOldPasswordAndBadNewOnesAreRefused() throws Exception {
		MainActivity main = loginDentist();
		open(main, R.id.layout_pwdManager);
		PwdManagerActivity manager = awaitScreen(PwdManagerActivity.class);
		click(manager, R.id.layout_updatePayPwd);
		// With no password yet, the pay-password row opens the set screen directly instead of the
		// check screen.
		UpdateNewPwdActivity set = awaitScreen(UpdateNewPwdActivity.class);
		type(set, R.id.et_newPwd, "12345");
		type(set, R.id.et_affirmPwd, "12345");
		click(set, R.id.titlebar_right);
		// The length check is local, so the toast is read at once without waiting.
		assertEquals("密码长度位数不够", toast());
		type(set, R.id.et_newPwd, "123456");
		type(set, R.id.et_affirmPwd, "123457");
		click(set, R.id.titlebar_right);
		assertEquals("两次密码输入不一致,请重新输入", toast());
		// A mismatch empties the new-password field.
		assertEquals("", ((TextView) set.findViewById(R.id.et_newPwd)).getText().toString());
		// Neither refusal stored anything.
		assertNull(walletPwd());
		assertEquals("设置提现密码成功", enterTwice(set, "123456", "123456"));

		// The manager screen is still open under the set screen, so its row is tapped again; now
		// that a password exists, the check screen opens.
		click(manager, R.id.layout_updatePayPwd);
		ChangePwdActivity check = awaitScreen(ChangePwdActivity.class);
		keypad(check, "654321");
		await(() -> "验证密码错误".equals(toast()));
		// A wrong old password clears the keypad's digit display and keeps the check screen open,
		// and the stored hash is unchanged.
		assertEquals("", ((TextView) check.findViewById(R.id.tv_num1)).getText().toString());
		assertFalse(check.isFinishing());
		assertEquals(MD5Utils.getMD5("123456"), walletPwd());
	}
}
