/*
 * Drives both registration flows end to end. The test opens the registration screen from a login
 * activity it controls, fills the dentist or clinic tab, picks a region in the address screen, and
 * returns through the success dialog to that same login instance. Results are delivered by hand
 * with receiveResult, and the login controller is paused, stopped, restarted and resumed
 * explicitly. The tests then check the new row in the backend's tables, the login tab and fields
 * that are preselected, and App's logged-in account.
 */
package com.brameria.kangyedentist.ui.register;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.dialog.RegisterSuccessDialog;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dentist registers, clinic registers; both then log in from the login screen they return to. */
public class RegisterTest extends BackendTest {
	/**
	 * MOBILE is the mobile used to register and the key under which server.lastCaptcha is read
	 * back.
	 */
	private static final String MOBILE = "13800000009", LICENCE = "110101199001011234567890123";

	/**
	 * Kept as fields so that openRegister and finishRegistration work on the same login activity.
	 * toRegister is the intent the login screen started, and it serves as the request intent when
	 * the registration result is handed back.
	 */
	private ActivityController<LoginActivity> loginScreen;
	private Intent toRegister;

	/** Login → register: the login screen goes to the background, the registration screen opens. */
	private RegisterActivity openRegister() throws Exception {
		// setup() takes the login screen through create, start and resume before the register link
		// is tapped.
		loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
		click(loginScreen.get(), R.id.tv_register);
		RegisterActivity register = awaitScreen(RegisterActivity.class);
		toRegister = register.getIntent();
		// Stops the login screen only after the registration screen exists, mirroring what happens
		// when a new screen covers it.
		loginScreen.pause().stop();
		return register;
	}

	/** Taps the region row, picks the province and then the city in the drawer, hands the pick back. */
	private void pickRegion(RegisterActivity register, View page, final int province, int city) throws Exception {
		page.findViewById(R.id.layout_address).performClick();
		AddressActivity address = awaitScreen(AddressActivity.class);
		final ListView provinces = (ListView) address.findViewById(R.id.lv_province);
		// Waits until the province list has more than `province` items, so the requested index
		// exists.
		await(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > province);
		// The child view, position and id all use the same index.
		provinces.performItemClick(provinces.getChildAt(province), province, province);
		final DrawerLayout drawer = (DrawerLayout) address.findViewById(R.id.drawerLayout);
		// drawn() always returns true. It is there to draw a frame on each check, so the drawer's
		// slide can progress until isDrawerOpen reports it open.
		await(() -> drawn(address) && drawer.isDrawerOpen(Gravity.RIGHT));
		final ListView cities = (ListView) address.findViewById(R.id.lv_city);
		await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
		cities.performItemClick(cities.getChildAt(city), city, city);
		// Picking a city finishes the address screen, which makes its result code and intent
		// available to read.
		assertTrue(address.isFinishing());
		// The address screen's own starting intent is used as the request intent, so the
		// registration screen can match the result to its request.
		shadowOf(register).receiveResult(address.getIntent(), shadowOf(address).getResultCode(),
				shadowOf(address).getResultIntent());
	}

	/** Draws a frame (the drawer slides open while frames are drawn). */
	private static boolean drawn(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Draws the decor view into a bitmap of the same size. Bitmap.createBitmap throws on a
		// width or height of 0, so the window must already be laid out.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return true;
	}

	/** Taps the success dialog's button; the registration screen closes and the login screen comes back. */
	private LoginActivity finishRegistration(RegisterActivity register) throws Exception {
		// The success dialog only appears after the asynchronous registration answer. The check on
		// bt_startUse keeps an earlier loading dialog from matching.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_startUse) != null);
		Dialog success = ShadowDialog.getLatestDialog();
		assertTrue(success instanceof RegisterSuccessDialog);
		success.findViewById(R.id.bt_startUse).performClick();
		assertTrue(register.isFinishing());
		// The login screen receives the registration's result code with no data intent. The tests
		// then expect the login screen to preselect the tab and fill in the fields.
		shadowOf(loginScreen.get()).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
		loginScreen.restart().resume();
		return loginScreen.get();
	}

	/** The page of a registration tab, once the pager has made it. */
	private static View page(final RegisterActivity register, final Class<?> type) throws Exception {
		// A one-element array lets the lambda store the view it finds. If several fragments match,
		// the last one wins. The wait is needed because the pager creates fragment views later.
		final View[] page = new View[1];
		await(() -> {
			for (Fragment f : register.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					page[0] = f.getView();
				}
			}
			return page[0] != null;
		});
		return page[0];
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Name, mobile, region, captcha, licence and password on the dentist tab, as far as a captcha. */
	private View fillDentist(RegisterActivity register, String pwd) throws Exception {
		click(register, R.id.rb_doctor);
		View page = page(register, D_RegisterFragment.class);
		// The name field is the et_content view inside the layout_name row.
		type(page.findViewById(R.id.layout_name), R.id.et_content, "赵新");
		type(page, R.id.et_phone, MOBILE);
		// Province index 2 and city index 1 give the region text asserted just below and, later,
		// city id 330200 in the saved row.
		pickRegion(register, page, 2, 1);
		assertEquals("浙江 宁波市", text(page, R.id.tv_address));
		page.findViewById(R.id.tv_getCaptcha).performClick();
		// The captcha is read only after the sent toast appears, since the server records it only
		// once the request has been handled.
		await(() -> "验证码发送成功".equals(toast()));
		type(page, R.id.et_verifyCode, server.lastCaptcha(MOBILE));
		type(page, R.id.et_IDNumber, LICENCE);
		type(page, R.id.et_pwd, pwd);
		return page;
	}

	@Test
	public void dentistRegistersWithRegionAndCaptchaThenLogsIn() throws Exception {
		RegisterActivity register = openRegister();
		fillDentist(register, "abc12345").findViewById(R.id.bt_register).performClick();
		LoginActivity login = finishRegistration(register);

		// The newly registered dentist is taken to be the last row in the dentists table.
		JsonObject row = server.rows("dentists").get(server.rows("dentists").size() - 1);
		assertEquals(MOBILE, row.get("mobile").getAsString());
		assertEquals(330200, row.get("city").getAsInt());
		// After returning, the login screen is expected to have the dentist tab checked and the
		// mobile and password filled in.
		assertTrue(((RadioButton) login.findViewById(R.id.rb_doctor)).isChecked());
		View dentistPage = login.findViewById(R.id.fragment_loginDoctor);
		assertEquals(MOBILE, text(dentistPage, R.id.et_phone));
		assertEquals("abc12345", text(dentistPage, R.id.et_pwd));
		dentistPage.findViewById(R.id.bt_login).performClick();
		awaitScreen(MainActivity.class);
		// Logging in with those fields must load the account just created into App.d_userInfo.
		assertEquals(row.get("id").getAsInt(), (int) App.d_userInfo.id);
	}

	@Test
	public void dentistRegistrationRefusesAShortPasswordAndAWrongCaptcha() throws Exception {
		RegisterActivity register = openRegister();
		int dentists = server.rows("dentists").size();
		View page = fillDentist(register, "abc12");
		// The latest dialog is captured before pressing register. The assertSame below then shows
		// that the 5-character password is refused locally, before a loading dialog appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.bt_register).performClick();
		assertEquals("密码应由6-20个字符组成", toast());
		assertSame(loading, ShadowDialog.getLatestDialog());

		type(page, R.id.et_pwd, "abc123");
		// Picks a code that always differs from the one issued: if the captcha was 000000, 000001
		// is sent; otherwise 000000 is sent.
		type(page, R.id.et_verifyCode, server.lastCaptcha(MOBILE).equals("000000") ? "000001" : "000000");
		page.findViewById(R.id.bt_register).performClick();
		await(() -> "验证码错误".equals(toast()));
		// A wrong captcha adds no dentist row and leaves the registration screen open.
		assertEquals(dentists, server.rows("dentists").size());
		assertFalse(register.isFinishing());
	}

	@Test
	public void clinicRegistersWithoutCaptchaThenLogsInOnTheClinicTab() throws Exception {
		RegisterActivity register = openRegister();
		// The clinic tab has no captcha step, so the form is submitted straight after the region
		// and password are entered.
		click(register, R.id.rb_clinic);
		View page = page(register, C_RegisterFragment.class);
		type(page.findViewById(R.id.layout_name), R.id.et_content, "新城口腔");
		type(page, R.id.et_phone, "0571-88880000");
		type(page, R.id.et_mobile, "13900000009");
		type(page, R.id.et_sanitationLicenseNum, "浙卫医证字2024第0009号");
		// Province index 2 and city index 0 store province 330000 in the new clinic row.
		pickRegion(register, page, 2, 0);
		type(page, R.id.et_pwd, "clinic123");
		page.findViewById(R.id.bt_register).performClick();
		LoginActivity login = finishRegistration(register);

		JsonObject row = server.rows("clinics").get(server.rows("clinics").size() - 1);
		assertEquals("新城口腔", row.get("name").getAsString());
		assertEquals(330000, row.get("province").getAsInt());
		assertTrue(((RadioButton) login.findViewById(R.id.rb_clinic)).isChecked());
		View clinicPage = login.findViewById(R.id.fragment_loginClinic);
		// Only the clinic name is checked as prefilled on the clinic login tab.
		assertEquals("新城口腔", text(clinicPage, R.id.et_name));
		clinicPage.findViewById(R.id.bt_login).performClick();
		awaitScreen(MainActivity.class);
		// The test expects a clinic login to set App.identity to 1 and App.c_userInfo to the new
		// clinic.
		assertEquals(1, App.identity);
		assertEquals(row.get("id").getAsInt(), (int) App.c_userInfo.id);
	}
}
