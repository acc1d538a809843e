/*
 * Drives the clinic's invite flow end to end against the test backend. The dentist list on the
 * invite tab is narrowed three ways: by a name search, by a province and city picked on
 * AddressActivity, and by a treatment item picked from a popup. One dentist's details are then
 * checked, and an invitation with dates and a note is sent and shows up in the clinic's pending
 * list. The static helpers do the list and dialog work: awaitNames compares the shown dentist
 * names, tap finds a row by bean type and predicate, and pickDate answers the date dialog behind a
 * row. The second test opens the date-and-note screen directly to check its refusals in order.
 */
package com.brameria.kangyedentist.ui.invite;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.AddressBean;
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.bean.InviteDoctorBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.comment.D_CommentActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.ui.register.AddressActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic's invite tab, a dentist's details, the dates and note, sending. */
public class InviteDoctorTest extends BackendTest {


	/**
	 * Waits until the realnames of the InviteDoctorBean rows equal the expected names exactly, in
	 * the same order and count.
	 */
	private static void awaitNames(final ListView lv, String... expected) throws Exception {
		// Built once, outside the polled lambda, so every poll compares against the same list;
		// List.equals checks both order and size.
		final List<String> want = Arrays.asList(expected);
		await(() -> {
			List<String> names = new ArrayList<String>();
			for (InviteDoctorBean d : rows(lv, InviteDoctorBean.class)) {
				names.add(d.realname);
			}
			return names.equals(want);
		});
	}

	/** Taps the first row whose bean matches, once the list shows one. */
	@SuppressWarnings("unchecked")
	private static <T> void tap(final ListView lv, final Class<T> type, final Predicate<T> which) throws Exception {
		// A one-element array carries the matched position out of the lambda, since a lambda
		// cannot assign a captured local variable.
		final int[] at = { -1 };
		await(() -> {
			// The adapter is checked for null and its count is re-read on each pass, so a list
			// that has not loaded yet is polled again rather than failing.
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				Object o = lv.getAdapter().getItem(i);
				// The isInstance check runs before the unchecked cast, so rows of another type
				// reach neither the cast nor the predicate.
				if (type.isInstance(o) && which.test((T) o)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// Passes a null view and uses the position as both position and id.
		lv.performItemClick(null, at[0], at[0]);
	}

	/**
	 * Opens the date dialog behind the row and sets it to today plus dayOffset days. Calendar.add
	 * rolls over month ends, so an offset of 8 on the 28th of a 30-day month gives the 6th of the
	 * next month.
	 */
	private static void pickDate(Activity activity, int row, int dayOffset) {
		click(activity, row);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dataPicker)).updateDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The confirm button is read from the most recent dialog, so this must follow the click
		// that opened that dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
	}

	@Test
	public void clinicFindsADentistAndInvitesThem() throws Exception {
		MainActivity main = loginClinic();
		click(main, R.id.rb_invite);
		// The list view is looked up only after this wait, because it exists only once the invite
		// tab's content is in place.
		await(() -> main.findViewById(R.id.lv_choose) != null);
		ListView dentists = (ListView) main.findViewById(R.id.lv_choose);
		// Unfiltered, both seeded dentists are listed in this order.
		awaitNames(dentists, "王明", "李华");

		EditText search = (EditText) main.findViewById(R.id.et_search);
		search.setText("王");
		// The search runs on the IME search action; setting the text alone is not what triggers it
		// here.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitNames(dentists, "王明");
		// The clear icon brings back the full, unfiltered list.
		click(main, R.id.iv_eliminate);
		awaitNames(dentists, "王明", "李华");

		click(main, R.id.tv_address);
		AddressActivity address = awaitScreen(AddressActivity.class);
		tap((ListView) address.findViewById(R.id.lv_province), AddressBean.class, a -> a.fLocalname.equals("上海"));
		tap((ListView) address.findViewById(R.id.lv_city), AddressBean.class, a -> a.fLocalname.equals("上海市"));
		assertTrue(address.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself, so it is handed
		// to main by hand. Only after that do the list and the address label reflect the chosen
		// city.
		shadowOf(main).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		awaitNames(dentists, "李华");
		assertTrue(AppRunner.describe(main).contains("[上海 上海市]"));

		click(main, R.id.tv_project);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Choosing a treatment item from the popup narrows the list to the dentist who offers it.
		tap((ListView) popup.getContentView().findViewById(R.id.lv_preject), PrejectBean.class, p -> p.name.equals("根管治疗"));
		awaitNames(dentists, "王明");

		// The predicate accepts any row, so this taps the first dentist, which after the filters
		// is the only one left.
		tap(dentists, InviteDoctorBean.class, d -> true);
		C_InviteDoctorDetailsActivity details = awaitScreen(C_InviteDoctorDetailsActivity.class);
		// The details screen shows the dentist's phone number masked.
		assertTrue(AppRunner.describe(details).contains("[*** **** 0001]"));
		// The comment count arrives asynchronously, so it is waited for; the comment text is
		// asserted only afterwards.
		await(() -> AppRunner.describe(details).contains("[网友评论(3)]"));
		assertTrue(AppRunner.describe(details).contains("[王医生非常耐心，根管治疗一点都不疼。]"));
		await(() -> rows((ListView) details.findViewById(R.id.lv_dentistItems), PrejectBean.class).size() == 2);
		click(details, R.id.layout_schedule);
		// Both the schedule and comment screens receive dentistId 201, the dentist that was
		// tapped.
		assertEquals(201, awaitScreen(CalendarActivity.class).getIntent().getIntExtra("dentistId", -1));
		click(details, R.id.layout_comment);
		assertEquals(201, awaitScreen(D_CommentActivity.class).getIntent().getIntExtra("dentistId", -1));

		click(details, R.id.bt_next);
		C_SetTimeAndExplainActivity setTime = awaitScreen(C_SetTimeAndExplainActivity.class);
		assertTrue(AppRunner.describe(setTime).contains("[王明]"));
		// The start is tomorrow and the end is eight days out, so the start precedes the end.
		pickDate(setTime, R.id.layout_startTime, 1);
		pickDate(setTime, R.id.layout_entTime, 8);
		type(setTime, R.id.et_comment, "请来坐诊");
		// The agreement is ticked before sending; the second test shows that without it the send
		// stops at the reading prompt.
		click(setTime, R.id.layout_agreement);
		click(setTime, R.id.tv_invite);
		C_MyInviteActivity mine = awaitScreen(C_MyInviteActivity.class);
		assertEquals("邀请成功", toast());
		ListView pending = (ListView) mine.findViewById(R.id.fragment_beingInvite);
		await(() -> rows(pending, InviteBean.class).size() == 3);
		// The newly sent invite is the first of the three pending rows, and it carries the name,
		// note and status 0.
		InviteBean sent = rows(pending, InviteBean.class).get(0);
		assertEquals("王明", sent.realname);
		assertEquals("请来坐诊", sent.comment);
		assertEquals(0, (int) sent.status);
	}

	@Test
	public void datesAndAgreementAreCheckedBeforeSending() throws Exception {
		loginClinic();
		// Launched with the realname and id extras that the details screen would normally supply,
		// skipping the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), C_SetTimeAndExplainActivity.class);
		intent.putExtra("realname", "王明");
		intent.putExtra("id", 201);
		Activity setTime = AppRunner.launch(C_SetTimeAndExplainActivity.class, intent);
		type(setTime, R.id.et_comment, "请来坐诊");
		// With no dates set, the start-date prompt comes first, even though a note has been typed.
		click(setTime, R.id.tv_invite);
		assertEquals("请先选择开始日期", toast());

		// A start of yesterday with an end three days out is refused with the same message the
		// test expects for an inverted range.
		pickDate(setTime, R.id.layout_startTime, -1);
		pickDate(setTime, R.id.layout_entTime, 3);
		click(setTime, R.id.tv_invite);
		assertEquals("开始日期应该小于结束日期", toast());

		pickDate(setTime, R.id.layout_startTime, 4);
		// The expected message is the same as the one before it, so toasts are reset; otherwise
		// the earlier toast could satisfy the check.
		ShadowToast.reset();
		click(setTime, R.id.tv_invite);
		assertEquals("开始日期应该小于结束日期", toast());

		// A start and end on the same day pass the date checks and stop at the agreement prompt.
		// The invites table still holds 4 rows, so nothing was posted.
		pickDate(setTime, R.id.layout_startTime, 0);
		pickDate(setTime, R.id.layout_entTime, 0);
		click(setTime, R.id.tv_invite);
		assertTrue(toast().startsWith("请先阅读《"));
		assertEquals(4, server.rows("invites").size());
	}
}
