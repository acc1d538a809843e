/*
 * Tests the pending-appointments tab, the details screens it opens and the start-up update check.
 * enter logs in through the login screen and builds MainActivity from the intent login starts. It
 * keeps the controller in main so tests can stop it while a details screen is open and bring it
 * back after. open finds a row by appointment id, taps it and stops main. backToMain checks that
 * the details screen started MainActivity and delivers that intent to the kept instance, as
 * singleTask does. The tests check the backend appStatus after each answer and which list the
 * appointment lands in. The update tests set App.firstStart to trigger the check and clean up the
 * fixed download directory afterwards.
 */
package com.brameria.kangyedentist.ui.precontrac.beingprecontrac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.dialog.ContentDialog;
import com.brameria.kangyedentist.dialog.DownloadDialog;
import com.brameria.kangyedentist.dialog.UpdateDialog;
import com.brameria.kangyedentist.ui.C_AgreementActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.ui.precontrac.C_PrecontracDoctorDetailsActivity;
import com.brameria.kangyedentist.utils.SharedPrefUtils;
import com.brameria.kangyedentist.widget.LevelLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dentist's pending appointments; the clinic confirms; the update check. */
public class PendingAppointmentsTest extends BackendTest {
	/**
	 * Set by enter; the list and navigation helpers need it, so each test calls enter first.
	 */
	private ActivityController<MainActivity> main;

	/** Logs in as a person does and keeps the main screen, which comes back to front (singleTask). */
	private void enter(int identity) throws Exception {
		LoginActivity login = (LoginActivity) AppRunner.launch(LoginActivity.class, null);
		// Identity 1 switches to the clinic tab and logs in by clinic name; any other value logs
		// in as the dentist by mobile.
		if (identity == 1) {
			click(login, R.id.rb_clinic);
			type(login, R.id.et_name, CLINIC_NAME);
		} else {
			type(login, R.id.et_phone, DENTIST_MOBILE);
		}
		// Each identity has its own login page, with its own password field and login button.
		View page = login.findViewById(identity == 1 ? R.id.fragment_loginClinic : R.id.fragment_loginDoctor);
		((EditText) page.findViewById(R.id.et_pwd)).setText(PASSWORD);
		page.findViewById(R.id.bt_login).performClick();
		// MainActivity is built from the intent that login started, so the main screen receives
		// exactly what login sent.
		main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup();
	}

	private ListView list(int fragmentId) {
		// The tab fragment is found by id, and its view must already exist, which holds once main
		// is set up.
		Fragment f = main.get().getSupportFragmentManager().findFragmentById(fragmentId);
		return (ListView) f.getView().findViewById(R.id.lv_precontac_item);
	}

	/** The list's position of the appointment, or -1. */
	private static int find(ListView lv, int appId) {
		ListAdapter a = lv.getAdapter();
		// A missing adapter counts as not listed, and rows that are not OrderBean are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof OrderBean && ((OrderBean) a.getItem(i)).id == appId) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the appointment's row, waiting for it to be listed, and opens the screen it starts. */
	private <T extends Activity> T open(final ListView lv, final int appId, Class<T> screen) throws Exception {
		// The list loads from the backend, so the row is polled for, and then its position is
		// looked up again for the click.
		await(() -> find(lv, appId) >= 0);
		int i = find(lv, appId);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		T details = awaitScreen(screen);
		// Main is paused and stopped as it would be under a new screen, so that backToMain or
		// restart can later resume it through the normal lifecycle.
		main.pause().stop();
		return details;
	}

	/** The screen started Main: it comes back to front with that intent. */
	private void backToMain() throws Exception {
		Intent i = awaitStarted();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		// The intent goes to the kept controller through newIntent, then restart and resume bring
		// that same instance to front instead of creating a new one.
		main.newIntent(i).restart().resume();
	}

	private static String content(Activity a, int id) {
		return ((LevelLayout) a.findViewById(id)).getContent();
	}

	/** Confirms the dialog that asks this. */
	private static void confirm(String question) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the end of the dialog's content has to match the question.
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().endsWith(question));
		d.findViewById(R.id.tv_confirm).performClick();
	}

	private static String day(int offset) {
		// Dates use the default time zone and a fixed US locale, so they print as yyyy-MM-dd with
		// ASCII digits, as relative to today as the rows they are compared with.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@Test
	public void dentistAcceptsRejectsAndWaitsOnPendingAppointments() throws Exception {
		enter(0);
		ListView pending = list(R.id.fragment_beingprecontrac);
		// The pending list fills from the backend, so appointment 401 is awaited before its row is
		// built.
		await(() -> find(pending, 401) >= 0);
		View row = pending.getAdapter().getView(find(pending, 401), null, pending);
		assertEquals(day(1), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
		assertEquals("09:00-11:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		D_BeingDetailsActivity details = open(pending, 401, D_BeingDetailsActivity.class);
		await(() -> "张三".equals(content(details, R.id.layout_nickname)));
		assertEquals("种植牙", content(details, R.id.layout_appItem));
		// Only the start of the price is compared.
		assertTrue(content(details, R.id.layout_price).startsWith("50.0"));
		assertEquals(day(1) + " 09:00-11:00", content(details, R.id.layout_appTime));
		assertEquals(CLINIC_NAME, content(details, R.id.layout_name));
		assertEquals("左下后牙缺失半年", ((TextView) details.findViewById(R.id.tv_sickDescp)).getText().toString());
		ImageView record = (ImageView) details.findViewById(R.id.iv_sickImg_1);
		// The record picture loads asynchronously; the bitmap width reaching 64 shows the served
		// image was decoded into the view.
		await(() -> record.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) record.getDrawable()).getBitmap().getWidth() == 64);
		click(details, R.id.cb_agreement);
		click(details, R.id.bt_confirm);
		confirm("同意此预约请求");
		// Accepting 401 finishes with a start of MainActivity.
		backToMain();
		// 401 now has status 3, and the main pager moved to page 1, the finished tab, where 401
		// then appears.
		assertEquals(3, server.row("apps", 401).get("appStatus").getAsInt());
		assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
		ListView finished = list(R.id.fragment_finishprecontrac);
		await(() -> find(finished, 401) >= 0);

		D_BeingDetailsActivity other = open(pending, 402, D_BeingDetailsActivity.class);
		await(() -> "李四".equals(content(other, R.id.layout_nickname)));
		click(other, R.id.cb_agreement);
		click(other, R.id.bt_cancel);
		confirm("拒绝此预约请求");
		backToMain();
		// Rejecting 402 sets status 4 and drops it from pending, while 403 stays listed.
		await(() -> find(pending, 403) >= 0 && find(pending, 402) < 0);
		assertEquals(4, server.row("apps", 402).get("appStatus").getAsInt());

		D_BeingDetailsActivity expert = open(pending, 403, D_BeingDetailsActivity.class);
		// The answer layout is shown once the details have loaded.
		await(() -> expert.findViewById(R.id.layout_being).getVisibility() == View.VISIBLE);
		click(expert, R.id.cb_agreement);
		click(expert, R.id.bt_confirm);
		confirm("同意此预约请求");
		// Accepting 403 does not return to main: its status becomes 1 and the screen swaps the
		// answer layout for the waiting button.
		await(() -> expert.findViewById(R.id.bt_wait).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, expert.findViewById(R.id.layout_being).getVisibility());
		assertEquals(1, server.row("apps", 403).get("appStatus").getAsInt());
	}

	@Test
	public void dentistMustTickTheAgreementToAnswer() throws Exception {
		enter(0);
		D_BeingDetailsActivity details = open(list(R.id.fragment_beingprecontrac), 401, D_BeingDetailsActivity.class);
		await(() -> details.findViewById(R.id.layout_being).getVisibility() == View.VISIBLE);
		// Without the box ticked, each answer is refused with a toast, no confirmation dialog
		// opens and the status stays 0.
		click(details, R.id.bt_confirm);
		assertTrue(toast().startsWith("请先同意《"));
		// Tapping the agreement row twice leaves the box unticked again, so the cancel tap below
		// is refused as well.
		click(details, R.id.layout_agreement);
		click(details, R.id.layout_agreement);
		click(details, R.id.bt_cancel);
		assertTrue(toast().startsWith("请先同意《"));
		assertNull(shown(ContentDialog.class));
		assertEquals(0, server.row("apps", 401).get("appStatus").getAsInt());
	}

	@Test
	public void clinicConfirmsAPhoneAndAnExpertBooking() throws Exception {
		enter(1);
		ListView pending = list(R.id.fragment_beingprecontrac);
		// As the clinic, this appointment opens the _0 details screen, which answers with
		// bt_referral.
		C_BeingDetailsActivity_0 phone = open(pending, 404, C_BeingDetailsActivity_0.class);
		await(() -> "赵六".equals(content(phone, R.id.layout_nickname)));
		assertEquals("初诊", content(phone, R.id.layout_appItem));
		assertEquals(day(1) + " 10:00", content(phone, R.id.layout_appTime));
		click(phone, R.id.bt_referral);
		assertTrue(toast().startsWith("请先同意《"));
		// The agreement link opens the clinic agreement screen, and its text must start with the
		// clinic service agreement title.
		click(phone, R.id.tv_agreement);
		String agreement = ((TextView) awaitScreen(C_AgreementActivity.class).findViewById(R.id.tv_agreement)).getText().toString();
		assertTrue(agreement, agreement.startsWith("诊所服务协议"));
		click(phone, R.id.cb_agreement);
		click(phone, R.id.bt_referral);
		confirm("确认此预约请求");
		// Confirming 404 returns to main with status 3, and 404 then shows on the finished tab.
		backToMain();
		assertEquals(3, server.row("apps", 404).get("appStatus").getAsInt());
		await(() -> find(list(R.id.fragment_finishprecontrac), 404) >= 0);

		C_BeingDetailsActivity_1 expert = open(pending, 401, C_BeingDetailsActivity_1.class);
		await(() -> "王明".equals(content(expert, R.id.layout_doctorName)));
		assertEquals(View.VISIBLE, expert.findViewById(R.id.bt_affirm).getVisibility());
		// The clinic screen shows the price with its currency unit.
		assertEquals("50.0元", content(expert, R.id.layout_price));
		click(expert, R.id.tv_doctorDetails);
		C_PrecontracDoctorDetailsActivity doctor = awaitScreen(C_PrecontracDoctorDetailsActivity.class);
		assertEquals("王明", ((TextView) doctor.findViewById(R.id.tv_realname)).getText().toString());
		assertEquals(DENTIST_MOBILE, content(doctor, R.id.layout_mobile));
		assertEquals(day(1) + " 09:00-11:00", content(doctor, R.id.layout_time));
		click(expert, R.id.cb_agreement);
		click(expert, R.id.bt_affirm);
		confirm("确认此预约请求");
		// Confirming 401 keeps this screen open: its status becomes 1 and the waiting button
		// replaces the confirm button.
		await(() -> expert.findViewById(R.id.bt_wait).getVisibility() == View.VISIBLE);
		assertEquals(1, server.row("apps", 401).get("appStatus").getAsInt());

		// Main was not restarted by that confirmation, so it is brought back by hand before open
		// stops it again.
		main.restart().resume();
		C_BeingDetailsActivity_1 paid = open(pending, 405, C_BeingDetailsActivity_1.class);
		await(() -> "张三".equals(content(paid, R.id.layout_nickname)));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.bt_affirm).getVisibility());
		click(paid, R.id.cb_agreement);
		click(paid, R.id.bt_affirm);
		confirm("确认此预约请求");
		backToMain();
		assertEquals(3, server.row("apps", 405).get("appStatus").getAsInt());
		// Confirming 405 returns to main on page 1, and 405 leaves pending while 402 stays.
		assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
		await(() -> find(pending, 402) >= 0 && find(pending, 405) < 0);
	}

	private static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing count, so a dismissed dialog of the type gives null.
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	private static <T extends Dialog> T awaitDialog(final Class<T> type) throws Exception {
		// Polls until a dialog of the type is showing, then returns that dialog.
		await(() -> shown(type) != null);
		return shown(type);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The app saves an update at a fixed /sdcard path, the host's own here: a test removes what it made there. */
	private final File card = new File("/sdcard"), dir = new File(card, "yayiguan");
	/**
	 * Evaluated when the instance is built for each test, so cleanup removes only directories the
	 * download created.
	 */
	private final boolean hadCard = card.exists(), hadDir = dir.exists();

	@After
	public void removeDownload() {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith("1.1")) {
				files[i].delete();
			}
		}
		// The directory is deleted before its parent, and only if it did not exist before; a null
		// slot skips one that did.
		for (File f : new File[] { hadDir ? null : dir, hadCard ? null : card }) {
			if (f != null) {
				f.delete();
			}
		}
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// Publishing 1.1 makes the start-up check find a newer version than the app's own.
		server.row("versions", 1).addProperty("version", "1.1");
		App.firstStart = true; // the first load of the process checks
		enter(0);
		UpdateDialog offer = awaitDialog(UpdateDialog.class);
		assertEquals("发现新版本1.1，是否更新？", text(offer, R.id.dialog_message));
		offer.findViewById(R.id.tv_confirm).performClick();
		DownloadDialog download = awaitDialog(DownloadDialog.class);
		// The installer intent is started after the file is written.
		Intent install = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(dir, apk.getParentFile());
		assertEquals(22, apk.length()); // the seed's app-1.0.apk
		// Progress is awaited until it reaches 100, after which the dialog must read 100% and be
		// closed.
		await(() -> ((ProgressBar) download.findViewById(R.id.dialog_pb)).getProgress() == 100);
		assertEquals("100%", text(download, R.id.tv_progress));
		assertFalse(download.isShowing());
	}

	@Test
	public void laterIsRememberedForThatVersionAndAFailedDownloadIsReported() throws Exception {
		server.row("versions", 1).addProperty("version", "1.1");
		App.firstStart = true;
		enter(0);
		// Declining the offer stores the offered version name in preferences.
		awaitDialog(UpdateDialog.class).findViewById(R.id.tv_cancel).performClick();
		assertEquals("1.1", SharedPrefUtils.readString("versionName"));

		// the next start checks again: 1.1 is not offered any more, 1.2 is
		BeingFragment being = (BeingFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_beingprecontrac);
		App.firstStart = true;
		being.onRefresh();
		await(() -> !App.firstStart);
		// The remembered 1.1 is not offered again.
		assertNull(shown(UpdateDialog.class));
		server.row("versions", 1).addProperty("version", "1.2");
		// The download address points at a file the backend does not have, so the download fails.
		server.row("versions", 1).addProperty("url", "http://203.0.113.10/yayi-dentist/app/file/getFile.do?filename=missing.apk");
		App.firstStart = true;
		being.onRefresh();
		UpdateDialog offer = awaitDialog(UpdateDialog.class);
		assertEquals("发现新版本1.2，是否更新？", text(offer, R.id.dialog_message));
		// The toast count is taken before confirming, so the failed download must add exactly one
		// toast.
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		offer.findViewById(R.id.tv_confirm).performClick();
		DownloadDialog download = awaitDialog(DownloadDialog.class);
		await(() -> !download.isShowing());
		assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
		// No installer intent is started when the download fails.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
