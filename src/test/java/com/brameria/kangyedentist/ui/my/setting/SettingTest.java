/*
 * Tests the settings screen reached from the My tab. It covers each identity's common questions,
 * sending and refusing feedback, and the about screen's version check, update download and service
 * call. It also checks that each share button reports its outcome. openSettings taps the visible
 * fragment's title-bar button, and readAnswers goes through a question list, launching each answer
 * screen from the intent it starts. The update download writes to a fixed absolute directory on
 * the host. So the fields record whether that directory and its parent existed before the test,
 * and the @After method removes the download and whichever of them the test created.
 */
package com.brameria.kangyedentist.ui.my.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Common questions, feedback, about (version, update, service line), share. */
public class SettingTest extends BackendTest {
	/** Where the app's update download writes (an absolute path in its code): the host's own /sdcard. */
	private static final File SDCARD = new File("/sdcard"), DIR = new File(SDCARD, "yayiguan");
	/**
	 * These are evaluated when JUnit creates the instance for each test, before it runs, so
	 * cleanup can tell existing directories from ones the download made.
	 */
	private final boolean sdcardWasThere = SDCARD.exists(), dirWasThere = DIR.exists();

	@After
	public void removeDownload() {
		// listFiles gives null when the directory is absent, and the loop condition allows for
		// that.
		File[] files = DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only files ending in 1.1, the version the about test publishes, are removed.
			if (files[i].getName().endsWith("1.1")) {
				files[i].delete();
			}
		}
		// File.delete removes only an empty directory, so the directory goes first and then its
		// parent, and each only if the test created it.
		if (!dirWasThere) {
			DIR.delete();
		}
		if (!sdcardWasThere) {
			SDCARD.delete();
		}
	}

	/** My tab → the title bar's settings. */
	private static SetActivity openSettings(MainActivity main) throws Exception {
		click(main, R.id.rb_my);
		// Runs the tab switch on the main looper so the My fragment is attached and visible before
		// its view is searched.
		ShadowLooper.idleMainLooper();
		// Several fragments may hold a titlebar_right view, so only the visible fragment's button
		// is clicked.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			View v = f.getView() == null ? null : f.getView().findViewById(R.id.titlebar_right);
			if (v != null && f.isVisible()) {
				v.performClick();
			}
		}
		return awaitScreen(SetActivity.class);
	}


	/** Taps each question and checks that its answer page names it. */
	private static void readAnswers(SetActivity set, Class<? extends Activity> list, String answerPrefix, int count)
			throws Exception {
		click(set, R.id.layout_issue);
		ListView issues = (ListView) awaitScreen(list).findViewById(R.id.lv_issue);
		// The dentist list must hold 6 questions and the clinic list 4.
		assertEquals(count, issues.getAdapter().getCount());
		for (int n = 0; n < count; n++) {
			View row = issues.getAdapter().getView(n, null, issues);
			String question = ((TextView) row.findViewById(R.id.tv_question)).getText().toString();
			// Clicking with the row's position and id lets the list's listener start the matching
			// answer screen.
			issues.performItemClick(row, n, n);
			Intent started = awaitStarted();
			// Answer screens are numbered from 1, so row 0 under the dentist prefix must start
			// D_Answer1Activity in the settings package.
			assertEquals(answerPrefix + (n + 1) + "Activity", started.getComponent().getClassName());
			// The started intent is only recorded, so the answer screen is launched from it here,
			// and its rendered text must contain the question.
			@SuppressWarnings("unchecked")
			Activity answer = AppRunner.launch((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()),
					started);
			assertTrue(AppRunner.describe(answer), AppRunner.describe(answer).contains(question));
		}
	}

	@Test
	public void commonQuestionsOpenTheirAnswersForEachIdentity() throws Exception {
		// The answer classes live in the settings screen's package, and the expected class names
		// are built from it.
		String answers = SetActivity.class.getPackage().getName();
		readAnswers(openSettings(loginDentist()), D_CommonIssueActivity.class, answers + ".D_Answer", 6);
		readAnswers(openSettings(loginClinic()), C_CommonIssueActivity.class, answers + ".C_Answer", 4);
	}

	@Test
	public void feedbackIsStored() throws Exception {
		click(openSettings(loginDentist()), R.id.layout_feedback);
		FeedbackActivity feedback = awaitScreen(FeedbackActivity.class);
		type(feedback, R.id.et_feedback, "预约列表希望能按日期筛选");
		type(feedback, R.id.et_tel, "13800000001");
		click(feedback, R.id.bt_confirm);
		await(() -> feedback.isFinishing());
		assertEquals("反馈提交成功", toast());
		// The first feedback row must hold exactly the typed content and phone number.
		assertEquals("预约列表希望能按日期筛选", server.rows("feedback").get(0).get("content").getAsString());
		assertEquals("13800000001", server.rows("feedback").get(0).get("mobile").getAsString());
	}

	@Test
	public void feedbackWithoutContentOrPhoneIsRefused() throws Exception {
		click(openSettings(loginDentist()), R.id.layout_feedback);
		FeedbackActivity feedback = awaitScreen(FeedbackActivity.class);
		// Content made only of spaces is refused the same way as empty content.
		type(feedback, R.id.et_feedback, "   ");
		type(feedback, R.id.et_tel, "13800000001");
		click(feedback, R.id.bt_confirm);
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.et_feedback, "内容");
		type(feedback, R.id.et_tel, "");
		click(feedback, R.id.bt_confirm);
		assertEquals("请输入手机号码", toast());
		// Draining the main looper lets anything a refused submit queued run before the empty
		// table and the open screen are checked.
		ShadowLooper.idleMainLooper();
		assertTrue(server.rows("feedback").isEmpty());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutChecksTheVersionDownloadsTheUpdateAndCallsTheServiceLine() throws Exception {
		SetActivity set = openSettings(loginDentist());
		click(set, R.id.layout_aboutUs);
		AboutUsActivity about = awaitScreen(AboutUsActivity.class);
		// The version label is filled once the backend answers, so it is awaited before comparing.
		await(() -> text(about, R.id.tv_versions).length() > 0);
		assertEquals("（当前为最新版本）", text(about, R.id.tv_versions));
		click(about, R.id.layout_update);
		assertEquals("当前是最新版本", toast());
		click(about, R.id.tv_service);
		// The service tap must start a call intent to the configured number.
		Intent call = awaitStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55550100", call.getDataString());

		// the backend publishes 1.1
		server.row("versions", 1).addProperty("version", "1.1");
		// With 1.1 published on the backend row, reopening the about screen shows the update label
		// instead of the up-to-date note.
		click(set, R.id.layout_aboutUs);
		AboutUsActivity newer = awaitScreen(AboutUsActivity.class);
		await(() -> "更新".equals(text(newer, R.id.tv_versions)));
		click(newer, R.id.layout_update);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.1，是否更新？", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
		// Confirming the offer replaces it with the download dialog.
		offer.findViewById(R.id.tv_confirm).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		// The installer intent is started once the download completes, so by then the dialog shows
		// full progress and is closed.
		Intent install = awaitStarted();
		assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.dialog_pb)).getProgress());
		assertFalse(download.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file lands in the fixed directory, with a name ending in the offered version.
		assertEquals(DIR, apk.getParentFile());
		assertTrue(apk.getName().endsWith("1.1"));
		// The saved bytes must match the served file byte for byte.
		assertArrayEquals(Base64.getDecoder().decode("UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA=="), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void eachShareButtonReportsItsOutcome() throws Exception {
		SetActivity set = openSettings(loginClinic());
		// Five share buttons are tried, the clinic's settings being used.
		int[] buttons = { R.id.iv_qq, R.id.iv_space, R.id.iv_weixin, R.id.iv_xinlang, R.id.iv_circle };
		int before = ShadowToast.shownToastCount();
		for (int n = 0; n < buttons.length; n++) {
			// Each click must add exactly one toast, so the wait target is the count before plus
			// n+1; the third button, for example, waits for before+3.
			final int shown = before + n + 1;
			click(set, buttons[n]);
			await(() -> ShadowToast.shownToastCount() == shown);
			assertEquals("分享完成", toast());
		}
	}
}
