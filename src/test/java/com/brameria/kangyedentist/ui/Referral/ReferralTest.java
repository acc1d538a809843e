/*
 * Runs referral flows end to end: each test logs in as a dentist, moves through the main screen's
 * tabs and lists, opens detail and profile screens, taps buttons and answers dialogs, then asserts
 * on screen text, toasts and the changed server rows. Server rows are edited either before login
 * or mid-test, where a push() broadcast or a resume makes the app reload them. The helpers find
 * rows by the OrderBean id of their list item. They also lay lists out at a fixed size so rows
 * exist as children, wait for details to load, and move the calendar between months to reach a
 * given day.
 */
package com.brameria.kangyedentist.ui.Referral;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CommentBean;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.Referral.beingReferral.BeingDetailsActivity;
import com.brameria.kangyedentist.ui.Referral.defeatedReferral.DefeatedDetailsActivity;
import com.brameria.kangyedentist.ui.Referral.succeedReferral.SucceedDetailsActivity;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.C_ReferralDoctorDetailsActivity;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.D_FinishDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.D_SelectReferralDoctorsActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Referring an appointment, answering a referral, the referral tabs, a dentist's calendar and comments. */
public class ReferralTest extends BackendTest {

	@Test
	public void refersAPaidAppointmentToAnotherDentist() throws Exception {
		MainActivity main = loginDentist();
		D_FinishDetailsActivity_0 details = openFinished(main, 406);
		// The agreement must be ticked first; without it the referral button only shows a toast,
		// as the next test checks.
		click(details, R.id.layout_agreement);
		click(details, R.id.bt_referral);
		D_SelectReferralDoctorsActivity search = awaitScreen(D_SelectReferralDoctorsActivity.class);
		final ListView doctors = search(search, "李");
		// Position 1 is safe to tap because search() waits for more than one row.
		click(doctors, 1);
		final C_ReferralDoctorDetailsActivity profile = awaitScreen(C_ReferralDoctorDetailsActivity.class);
		// Asserting before both the item list and the comment have content would read an empty
		// screen.
		await(() -> ((ListView) profile.findViewById(R.id.lv_dentistItems)).getAdapter() != null
				&& text(profile, R.id.tv_commentContent).length() > 0);
		assertEquals("李华", text(profile, R.id.tv_realname));
		assertEquals("矫正方案很专业。", text(profile, R.id.tv_commentContent));
		assertEquals(2, ((ListView) profile.findViewById(R.id.lv_dentistItems)).getAdapter().getCount());
		click(profile, R.id.layout_schedule);
		// The schedule and comment rows each open a screen carrying the chosen dentist's id, 202.
		assertEquals(202, awaitScreen(CalendarActivity.class).getIntent().getIntExtra("dentistId", -1));
		click(profile, R.id.layout_comment);
		assertEquals(202, awaitScreen(D_CommentActivity.class).getIntent().getIntExtra("dentistId", -1));

		click(profile, R.id.bt_referral);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.tv_mobile)).getText().toString());
		// The referral has already reached the server by the time the dialog with the mobile
		// number shows.
		assertEquals(5, server.row("apps", 406).get("appStatus").getAsInt());
		assertEquals(202, server.row("apps", 406).get("transferedDentistId").getAsInt());
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Confirming starts the main screen again; resume() hands that Intent to the existing
		// instance.
		resume(main, awaitStarted());

		ListView being = list(main, R.id.fragment_beingReferral);
		assertRow(being, 406, R.id.tv_type, "我转诊的");
		assertRow(being, 406, R.id.tv_isAffirm, "等待医生确认");
	}

	@Test
	public void unpaidUnagreedAndSelfReferralsAreRefused() throws Exception {
		// Three refusals in turn: appointment 407 is unpaid, 406 lacks the agreement, and the
		// doctor picked by the name search is the logged-in dentist.
		MainActivity main = loginDentist();
		D_FinishDetailsActivity_0 unpaid = openFinished(main, 407);
		click(unpaid, R.id.layout_agreement);
		click(unpaid, R.id.bt_referral);
		assertEquals("对不起，待用户付完定金之后才能转诊", toast());
		unpaid.finish();

		D_FinishDetailsActivity_0 details = openFinished(main, 406);
		click(details, R.id.bt_referral);
		assertTrue(toast().startsWith("请先同意《"));
		click(details, R.id.layout_agreement);
		click(details, R.id.bt_referral);
		D_SelectReferralDoctorsActivity search = awaitScreen(D_SelectReferralDoctorsActivity.class);
		click(search(search, "王明"), 1);
		C_ReferralDoctorDetailsActivity self = awaitScreen(C_ReferralDoctorDetailsActivity.class);
		click(self, R.id.bt_referral);
		assertEquals("对不起，您不能转诊给自己", toast());
		// None of the refusals changed the appointment's stored status.
		assertEquals(3, server.row("apps", 406).get("appStatus").getAsInt());
	}

	@Test
	public void receivingDentistAgreesToOneReferralAndRejectsAnother() throws Exception {
		// Logs in by mobile number as the dentist whose number the referral dialog showed, the one
		// that receives referrals.
		MainActivity main = login(0, "13800000002", PASSWORD);
		referralTab(main, R.id.rb_referralBeing);
		View row = row(list(main, R.id.fragment_beingReferral), 412);
		assertEquals("转诊给我的", text(row, R.id.tv_type));
		click(row);
		BeingDetailsActivity agree = openedDetails();
		assertEquals(View.VISIBLE, agree.findViewById(R.id.layout_isAffirm).getVisibility());
		click(agree, R.id.layout_agreement);
		click(agree, R.id.bt_confirm);
		confirm("是否同意此转诊请求");
		await(() -> "您已同意此转诊，请耐心等待患者确认".equals(toast()));
		assertEquals("等待用户同意", text(agree, R.id.bt_affirm));
		// Agreeing updates the server row; the list only shows the new state after main resumes
		// and reloads.
		assertEquals(6, server.row("apps", 412).get("appStatus").getAsInt());
		agree.finish();
		resume(main, null);
		final ListView being = list(main, R.id.fragment_beingReferral);
		assertRow(being, 412, R.id.tv_isAffirm, "等待患者确认");

		// the seeded dentist refers another one; its push reaches this dentist's lists
		server.row("apps", 406).addProperty("appStatus", 5);
		// Same fields the app's own referral wrote in the first test, so appointment 406 now
		// counts as referred to this dentist.
		server.row("apps", 406).addProperty("transferedDentistId", 202);
		push("5");
		click(row(being, 406));
		BeingDetailsActivity reject = openedDetails();
		click(reject, R.id.layout_agreement);
		click(reject, R.id.bt_cancel);
		confirm("是否拒绝此转诊请求");
		await(() -> "您已拒绝此转诊".equals(toast()));
		assertEquals(7, server.row("apps", 406).get("appStatus").getAsInt());
		// Rejecting starts the main screen again, and after resume its failed page is selected.
		resume(main, awaitStarted());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_referralDefeated)).isChecked());
		assertRow(list(main, R.id.fragment_defeatedReferral), 406, R.id.tv_type, "转诊给我的");
		// The rejected referral leaves the pending list after the reload.
		await(() -> !has(being, 406));
	}

	@Test
	public void eachSideSeesItsOwnStateAndTheOtherDentist() throws Exception {
		MainActivity main = loginDentist();
		referralTab(main, R.id.rb_referralBeing);
		ListView being = list(main, R.id.fragment_beingReferral);
		View sent = row(being, 412);
		assertEquals("我转诊的", text(sent, R.id.tv_type));
		assertEquals("等待医生确认", text(sent, R.id.tv_isAffirm));
		assertEquals("等待患者确认", text(row(being, 413), R.id.tv_isAffirm));
		View received = row(being, 418);
		assertEquals("转诊给我的", text(received, R.id.tv_type));

		click(sent);
		BeingDetailsActivity mine = openedDetails();
		assertEquals(View.GONE, mine.findViewById(R.id.layout_isAffirm).getVisibility());
		assertEquals("等待医生确认", text(mine, R.id.bt_affirm));
		assertEquals("李华", otherDentist(mine));
		mine.finish();

		click(received);
		BeingDetailsActivity toMe = openedDetails();
		assertEquals(View.VISIBLE, toMe.findViewById(R.id.layout_isAffirm).getVisibility());
		// Without the agreement ticked, both agree and reject are refused and the stored status
		// stays unchanged.
		click(toMe, R.id.bt_confirm);
		assertTrue(toast().startsWith("请先同意《"));
		click(toMe, R.id.bt_cancel);
		assertTrue(toast().startsWith("请先同意《"));
		assertEquals(5, server.row("apps", 418).get("appStatus").getAsInt());
		assertEquals("李华", otherDentist(toMe));
	}

	@Test
	public void detailsShowTheFeeInYuanARemoteVisitsDayAndWaitForTheirAppointment() throws Exception {
		JsonObject remote = server.row("apps", 412); // a remote visit: a day, no arranged slot
		remote.addProperty("appType", 3);
		remote.remove("arrId");
		// Borrowing a stored treatment time gives the remote visit a day to show.
		remote.add("treatment_time", server.row("apps", 408).get("treatment_time"));
		MainActivity main = loginDentist();
		referralTab(main, R.id.rb_referralBeing);
		click(row(list(main, R.id.fragment_beingReferral), 412));
		BeingDetailsActivity details = openedDetails();
		assertEquals("30.0元", ((LevelLayout) details.findViewById(R.id.layout_price)).getContent());
		click(details, R.id.layout_referralDoctor);
		// The profile is started with only the date part, the first ten characters of the
		// treatment time.
		assertEquals(remote.get("treatment_time").getAsString().substring(0, 10),
				awaitScreen(ReferralDoctorsDetailsActivity.class).getIntent().getStringExtra("time"));
		details.finish();

		server.rows("apps").remove(remote); // withdrawn before its details load
		click(row(list(main, R.id.fragment_beingReferral), 412));
		BeingDetailsActivity gone = awaitScreen(BeingDetailsActivity.class);
		await(() -> toast() != null && toast().endsWith("不存在"));
		click(gone, R.id.layout_referralDoctor);
		// Once the load fails, the referral-doctor row starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void succeededReferralOpensAndAFailedOneIsDeleted() throws Exception {
		MainActivity main = login(0, "13800000002", PASSWORD);
		referralTab(main, R.id.rb_referralSucceed);
		click(row(list(main, R.id.fragment_succeedReferral), 414));
		// Waiting for the nickname makes sure the succeeded details have loaded before reading
		// them.
		Activity succeeded = loaded(awaitScreen(SucceedDetailsActivity.class));
		assertEquals("李四", ((LevelLayout) succeeded.findViewById(R.id.layout_nickname)).getContent());
		assertEquals("牙齿矫正", ((LevelLayout) succeeded.findViewById(R.id.layout_appItem)).getContent());
		assertEquals("王明", otherDentist(succeeded));
		succeeded.finish();

		click(main, R.id.rb_referralDefeated);
		final ListView failed = list(main, R.id.fragment_defeatedReferral);
		click(row(failed, 416));
		assertEquals("王明", otherDentist(loaded(awaitScreen(DefeatedDetailsActivity.class))));
		delete(failed, 415);
		await(() -> !has(failed, 415));
		assertTrue(has(failed, 416));
		// The deleted referral's row still exists on the server, marked hidden for this dentist,
		// which is why it leaves only this list.
		assertTrue(server.row("apps", 415).get("hiddenFor").toString().contains("d202"));
	}

	@Test
	public void anEmptiedFailedListShowsTheNextFailedReferral() throws Exception {
		MainActivity main = loginDentist();
		referralTab(main, R.id.rb_referralDefeated);
		final ListView failed = list(main, R.id.fragment_defeatedReferral);
		delete(failed, 415);
		await(() -> !has(failed, 415));
		delete(failed, 416);
		await(() -> !has(failed, 416));
		// After two deletions one row is left; the count leaves out header and footer views.
		assertEquals(1, failed.getCount() - failed.getHeaderViewsCount() - failed.getFooterViewsCount());

		// 李华 rejects the referral of 412; its push reaches the referring dentist
		server.row("apps", 412).addProperty("appStatus", 7);
		// The push alone brings appointment 412 into the failed list, with no resume.
		push("7");
		assertRow(failed, 412, R.id.tv_type, "我转诊的");
	}

	@Test
	public void aDentistsCalendarShowsTheirSlotsByDayAndTheirCommentsPage() throws Exception {
		// Eleven comments for dentist 202, ids 9001 to 9011, dated on days 1 to 11 of the same
		// month, so their order can be checked.
		for (int i = 1; i <= 11; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("id", 9000 + i);
			c.addProperty("type", 0);
			c.addProperty("dentistId", 202);
			c.addProperty("uid", 501);
			c.addProperty("userName", "张三");
			c.addProperty("content", "评论" + i);
			c.addProperty("level", 5);
			c.addProperty("commentTime", String.format("2000-01-%02d 10:00", i));
			server.rows("comments").add(c);
		}
		MainActivity main = loginDentist();
		referralTab(main, R.id.rb_referralBeing);
		click(row(list(main, R.id.fragment_beingReferral), 412));
		BeingDetailsActivity details = openedDetails();
		click(details, R.id.layout_referralDoctor);
		final ReferralDoctorsDetailsActivity profile = awaitScreen(ReferralDoctorsDetailsActivity.class);
		await(() -> text(profile, R.id.tv_commentContent).length() > 0);
		assertEquals("矫正方案很专业。", text(profile, R.id.tv_commentContent));

		click(profile, R.id.layout_schedule);
		CalendarActivity calendar = awaitScreen(CalendarActivity.class);
		awaitAnswers(); // today's slots first
		// Offsets are days from today; an empty string means that day has no slots.
		slots(calendar, 1, "10:00-12:00");
		slots(calendar, 0, "");
		slots(calendar, 2, "14:00-16:00");
		slots(calendar, -2, "09:00-11:00");
		slots(calendar, 3, "");

		click(profile, R.id.layout_comment);
		final D_CommentActivity comments = awaitScreen(D_CommentActivity.class);
		final ListView lv = (ListView) comments.findViewById(R.id.lv_comment);
		// The first page holds ten comments once headers and footers are left out.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 10);
		layout(lv);
		// A child's index is its adapter position minus the first visible position, so this taps
		// the list's last entry; the layout before it makes that entry a child.
		lv.getChildAt(lv.getCount() - 1 - lv.getFirstVisiblePosition()).performClick();
		await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 12);
		// The two oldest seeded comments, dated day 2 and day 1, end the list, so it runs newest
		// first.
		assertEquals("评论2", ((CommentBean) lv.getItemAtPosition(11)).content);
		assertEquals("评论1", ((CommentBean) lv.getItemAtPosition(12)).content);
	}

	/** Types a name into the search box and presses the keyboard's search key; waits for the rows. */
	private static ListView search(Activity search, String name) throws Exception {
		type(search, R.id.et_search, name);
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView doctors = (ListView) search.findViewById(R.id.lv_choose);
		// More than one row means the search answer has arrived.
		await(() -> doctors.getAdapter().getCount() > 1);
		return doctors;
	}

	/** The finished tab of the appointments screen, then the appointment's details. */
	private static D_FinishDetailsActivity_0 openFinished(MainActivity main, int appId) throws Exception {
		click(main, R.id.rb_finish);
		// The finished tab's list is the appointments list, found by list() through its fallback
		// id.
		click(row(list(main, R.id.fragment_finishprecontrac), appId));
		return loaded(awaitScreen(D_FinishDetailsActivity_0.class));
	}

	/** The main screen's referral tab, then one of its pages. */
	private static void referralTab(MainActivity main, int page) {
		click(main, R.id.rb_referral);
		// Runs the tab switch's queued work so the page button exists and responds when tapped.
		ShadowLooper.idleMainLooper();
		click(main, page);
	}

	/** The list of a page fragment of the main screen (its tab shown). */
	private static ListView list(FragmentActivity main, int fragmentId) throws Exception {
		// Runs pending main-looper work so the fragment's view reflects the latest tab switch.
		ShadowLooper.idleMainLooper();
		View page = main.getSupportFragmentManager().findFragmentById(fragmentId).getView();
		ListView list = (ListView) page.findViewById(R.id.lv_referral);
		// Referral pages use lv_referral and appointment pages use lv_precontac_item, so either
		// list is found.
		return list != null ? list : (ListView) page.findViewById(R.id.lv_precontac_item);
	}

	/** Waits until the list shows the appointment, and returns its row as laid out on the screen. */
	private static View row(final ListView list, final int appId) throws Exception {
		// A one-slot array lets the lambda hand the found row out.
		final View[] row = new View[1];
		await(() -> {
			// Laying out again on each poll turns rows that loaded since the last poll into
			// children.
			layout(list);
			for (int i = 0; i < list.getChildCount(); i++) {
				// Only children on screen are checked: child i holds the item at the first visible
				// position plus i.
				Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
				if (item instanceof OrderBean && ((OrderBean) item).id == appId) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	private static boolean has(ListView list, int appId) {
		ListAdapter adapter = list.getAdapter();
		// Scans the adapter rather than the children, so rows off screen count too; an absent id
		// gives false.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof OrderBean && ((OrderBean) item).id == appId) {
				return true;
			}
		}
		return false;
	}

	private static void layout(View view) {
		// A fixed 720-pixel width with up to 4000 pixels of height gives lists real children
		// without a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 720, view.getMeasuredHeight());
	}

	/** A tap on a row of a list: the row's own click handler, else the list's item click. */
	private static void click(View row) {
		ListView list = (ListView) row.getParent();
		// performClick returns false when the row has no click listener of its own; only then is
		// the list's item click used.
		if (!row.performClick()) {
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	private static void click(ListView list, int position) {
		layout(list);
		// Assumes the position is on screen after layout; the child index is the position minus
		// the first visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * The main screen comes back to the front, as the system does for a singleTask screen: paused,
	 * handed the Intent that started it (if any), resumed.
	 */
	private static void resume(MainActivity main, Intent intent) throws Exception {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		if (intent != null) {
			// Fails if the Intent was started for some other screen, instead of handing it to
			// main.
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			instrumentation.callActivityOnNewIntent(main, intent);
		}
		instrumentation.callActivityOnResume(main);
		ShadowLooper.idleMainLooper();
	}

	/** The in-app broadcast that the push receiver sends on a referral message. */
	private static void push(String status) {
		// The push tests rely on this broadcast reaching registered receivers; idling the looper
		// delivers it before returning.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.brameria.kangyedentist").putExtra("type", "2").putExtra("status", status));
		ShadowLooper.idleMainLooper();
	}

	/** Answers the question dialog that is showing with its confirm button. */
	private static void confirm(final String question) throws Exception {
		// Waits for a dialog that has a question text, so an earlier dialog without one is not
		// answered by mistake.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	/** A long press on a failed referral's row, confirmed. */
	private static void delete(ListView failed, int appId) throws Exception {
		// Long press works on the laid-out row that row() returns, which is why that row is needed
		// rather than an adapter view.
		row(failed, appId).performLongClick();
		confirm("是否删除此转诊失败订单。");
	}

	private static BeingDetailsActivity openedDetails() throws Exception {
		return loaded(awaitScreen(BeingDetailsActivity.class));
	}

	/** Waits for a details screen's appointment to show. */
	private static <T extends Activity> T loaded(final T details) throws Exception {
		// An empty nickname means the appointment has not loaded yet.
		await(() -> ((LevelLayout) details.findViewById(R.id.layout_nickname)).getContent().length() > 0);
		return details;
	}

	/** The name on the profile that the details' referral-doctor row opens. */
	private static String otherDentist(Activity details) throws Exception {
		click(details, R.id.layout_referralDoctor);
		ReferralDoctorsDetailsActivity profile = awaitScreen(ReferralDoctorsDetailsActivity.class);
		String name = text(profile, R.id.tv_realname);
		// Finishing the profile leaves the details screen on top for the caller.
		profile.finish();
		return name;
	}

	private static void assertRow(final ListView list, final int appId, final int viewId, final String expected) throws Exception {
		// row() is called again on each poll, so the check holds even if the list rebuilt its
		// rows.
		await(() -> expected.equals(text(row(list, appId), viewId)));
	}

	/** Taps the day offset days from today (a month on or back if needed) and waits for its slots. */
	private static void slots(CalendarActivity calendar, int offset, final String expected) throws Exception {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, offset);
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
		int position = dayPosition(grid, day);
		// The first step moves a month forward and later steps move back: for 2 days before the
		// 1st, step 0 shows next month, step 1 the current month and step 2 the month before,
		// where the day is found.
		for (int step = 0; position < 0 && step < 5; step++) {
			click(calendar, step == 0 ? R.id.right_img : R.id.left_img);
			position = dayPosition(grid, day);
		}
		// The item click gets no view, and the position serves as the id.
		grid.performItemClick(null, position, position);
		final GridView times = (GridView) calendar.findViewById(R.id.gv_time);
		await(() -> {
			// Joins each time slot's text with commas; an empty adapter gives an empty string,
			// which is what a day without slots expects.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < times.getAdapter().getCount(); i++) {
				View v = times.getAdapter().getView(i, null, times);
				sb.append(sb.length() == 0 ? "" : ",").append(text(v, R.id.tv_time));
			}
			return expected.equals(sb.toString());
		});
	}

	private static int dayPosition(GridView grid, String day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell's date is formatted the same way as the target day; -1 when the grid does
			// not hold that day.
			if (day.equals(f.format(((DateInfo) grid.getAdapter().getItem(i)).date))) {
				return i;
			}
		}
		return -1;
	}


	private static String text(View v, int id) {
		// Throws if the view has no child with that id.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
