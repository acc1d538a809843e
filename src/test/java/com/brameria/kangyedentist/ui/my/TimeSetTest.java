/*
 * Covers the dentist's time-slot screen, TimeSetActivity. A day is chosen through CalendarActivity
 * or the calendar strip, and its slots appear as rows of start-end plus the switch state.
 * bt_addTime adds a blank row, setTimes fills its times, and switching it on posts the slot to the
 * server's arrangements table. The first test moves seeded arrangement 1407 to the 15th of next
 * month, adds a 14:00-16:30 slot there, sees it in the month calendar, reloads the day and deletes
 * the slot with a long press. The second test checks the refusals: spans under 30 minutes or over
 * 3 hours, inverted or equal times, a slot already begun today, and a past day in the strip.
 */
package com.brameria.kangyedentist.ui.my;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.ScheduleBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.schedule.CalendarActivity;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dentist publishes bookable time slots and deletes one. */
public class TimeSetTest extends BackendTest {

	/**
	 * The month is added before the day is set, so a short month causes no drift. On Jan 31,
	 * adding a month gives the end of February, and setting the day then gives Feb 15.
	 */
	private static Calendar nextMonth15() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, 15);
		return c;
	}

	/** My → time setting. */
	private static TimeSetActivity timeSet() throws Exception {
		MainActivity main = loginDentist();
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
		click(main, R.id.layout_timeSet);
		return awaitScreen(TimeSetActivity.class);
	}

	/**
	 * Days are matched on their simpleDate strings, so the time of day is ignored. getChildAt
	 * counts only laid-out views, so the child index is the position minus the first visible
	 * position. Throws if no cell has the date.
	 */
	private static void tapCell(AdapterView<?> grid, Calendar day) {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < grid.getCount(); i++) {
			if (CalendarUtil.simpleDate(day.getTime()).equals(CalendarUtil.simpleDate(((DateInfo) grid.getItemAtPosition(i)).date))) {
				grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		throw new AssertionError("no cell for " + CalendarUtil.simpleDate(day.getTime()));
	}

	/** Opens the month calendar from the title bar, goes to next month and taps the day; returns the calendar. */
	private static CalendarActivity calendarAt(TimeSetActivity timeSet, Calendar day) throws Exception {
		click(timeSet, R.id.titlebar_right);
		CalendarActivity calendar = awaitScreen(CalendarActivity.class);
		awaitAnswers(); // today's slots first
		// right_img pages forward one month, so calendarAt only reaches days in next month.
		click(calendar, R.id.right_img);
		tapCell((AdapterView<?>) calendar.findViewById(R.id.gv_calendar), day);
		return calendar;
	}

	/** Picks the day through the month calendar, as the title bar's calendar offers. */
	private static void pickDay(TimeSetActivity timeSet, Calendar day) throws Exception {
		CalendarActivity calendar = calendarAt(timeSet, day);
		// The calendar's right title button confirms the day, and the result is passed back to
		// timeSet by hand.
		click(calendar, R.id.titlebar_right);
		shadowOf(timeSet).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(),
				shadowOf(calendar).getResultIntent());
	}

	private static List<String> rows(TimeSetActivity timeSet) {
		ShadowLooper.idleMainLooper();
		AdapterView<?> list = (AdapterView<?>) timeSet.findViewById(R.id.lv_arrangment);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A blank row has empty times and renders as "- off".
			rows.add(((TextView) row.findViewById(R.id.tv_startTime)).getText() + "-"
					+ ((TextView) row.findViewById(R.id.tv_endTime)).getText()
					+ (((ToggleButton) row.findViewById(R.id.tb_switch)).isChecked() ? " on" : " off"));
		}
		return rows;
	}

	private static void awaitRows(final TimeSetActivity timeSet, final String... expected) throws Exception {
		await(new Condition() {
			public boolean met() {
				return rows(timeSet).equals(Arrays.asList(expected));
			}
		});
	}

	/**
	 * The position is a child index, so it is valid only for rows that are laid out.
	 */
	private static View row(TimeSetActivity timeSet, int position) {
		ShadowLooper.idleMainLooper();
		return ((AdapterView<?>) timeSet.findViewById(R.id.lv_arrangment)).getChildAt(position);
	}

	/** Taps the row's times and answers the time dialog with start and end. */
	private static void setTimes(TimeSetActivity timeSet, int position, int h1, int m1, int h2, int m2) {
		row(timeSet, position).findViewById(R.id.layout_time).performClick();
		// One dialog holds both pickers: timePicker1 for the start and timePicker2 for the end.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker start = (TimePicker) dialog.findViewById(R.id.timePicker1);
		TimePicker end = (TimePicker) dialog.findViewById(R.id.timePicker2);
		start.setHour(h1);
		start.setMinute(m1);
		end.setHour(h2);
		end.setMinute(m2);
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	private static void switchOn(TimeSetActivity timeSet, int position) {
		row(timeSet, position).findViewById(R.id.tb_switch).performClick();
	}

	/**
	 * Keeps the arrangements whose day string equals the given date, in table order.
	 */
	private List<JsonObject> slots(String day) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : server.rows("arrangements")) {
			if (day.equals(a.get("day").getAsString())) {
				out.add(a);
			}
		}
		return out;
	}

	@Test
	public void dentistPublishesASlotAndDeletesItAfterAReload() throws Exception {
		Calendar day = nextMonth15();
		String date = CalendarUtil.simpleDate(day.getTime());
		// Moving the seeded arrangement gives next month's 15th one slot, while today keeps two.
		server.row("arrangements", 1407).addProperty("day", date);
		TimeSetActivity timeSet = timeSet();
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:00 on");
		pickDay(timeSet, day);
		awaitRows(timeSet, "09:00-11:00 on");

		click(timeSet, R.id.bt_addTime);
		awaitRows(timeSet, "09:00-11:00 on", "- off");
		setTimes(timeSet, 1, 14, 0, 16, 30);
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:30 off");
		// Turning the switch on posts the slot. The server then holds two slots for the day, with
		// the new one second.
		switchOn(timeSet, 1);
		await(new Condition() {
			public boolean met() {
				return "添加预约时间成功".equals(toast());
			}
		});
		assertEquals(2, slots(date).size());
		assertEquals("16:30", slots(date).get(1).get("endTime").getAsString());
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:30 on");

		// the month calendar shows the day's slots
		CalendarActivity calendar = calendarAt(timeSet, day);
		// The month calendar lists the chosen day's slots in gv_time.
		final AdapterView<?> times = (AdapterView<?>) calendar.findViewById(R.id.gv_time);
		await(new Condition() {
			public boolean met() {
				ShadowLooper.idleMainLooper();
				return times.getChildCount() == 2
						&& "14:00-16:30".equals(((TextView) times.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
			}
		});
		// Leaves the calendar through the left title button, so no day result is passed back.
		click(calendar, R.id.titlebar_left);

		// reloaded by tapping the day, the slot is deleted with a long press and a confirmation
		tapCell((AdapterView<?>) timeSet.findViewById(R.id.gv_calendar), day);
		final AdapterView<?> list = (AdapterView<?>) timeSet.findViewById(R.id.lv_arrangment);
		await(new Condition() {
			public boolean met() {
				// Waits until the second row's ScheduleBean id is no longer -1 before deleting it.
				return ((ScheduleBean) list.getItemAtPosition(1)).id != -1;
			}
		});
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:30 on");
		// A long press on the row's times opens a confirmation; confirming removes the row and the
		// server slot.
		row(timeSet, 1).findViewById(R.id.layout_time).performLongClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除预约时间", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		confirm.findViewById(R.id.tv_confirm).performClick();
		awaitRows(timeSet, "09:00-11:00 on");
		assertEquals(1, slots(date).size());
	}

	@Test
	public void slotsOutsideTheRulesAreRefused() throws Exception {
		TimeSetActivity timeSet = timeSet();
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:00 on");
		Calendar day = nextMonth15();
		pickDay(timeSet, day);
		// The seeded arrangement is not moved in this test, so next month's 15th starts with no
		// rows.
		awaitRows(timeSet);
		click(timeSet, R.id.bt_addTime);
		switchOn(timeSet, 0);
		// Switching on a row without times asks for the start time first.
		assertEquals("请先选择开始时间", toast());
		// Each span is paired with the refusal at the same index: 20 minutes, 3½ hours, an
		// inverted range and equal times. After each refusal the switch stays off.
		int[][] spans = { { 9, 0, 9, 20 }, { 9, 0, 12, 30 }, { 11, 0, 9, 0 }, { 9, 0, 9, 0 } };
		String[] refusals = { "时间段不低于30分钟", "时间段不超过3小时", "开始时间不能大于结束时间", "开始时间不能等于结束时间" };
		for (int i = 0; i < spans.length; i++) {
			setTimes(timeSet, 0, spans[i][0], spans[i][1], spans[i][2], spans[i][3]);
			switchOn(timeSet, 0);
			assertEquals(refusals[i], toast());
			assertFalse(((ToggleButton) row(timeSet, 0).findViewById(R.id.tb_switch)).isChecked());
		}
		assertTrue(slots(CalendarUtil.simpleDate(day.getTime())).isEmpty());

		// today: a slot that has already begun
		Calendar today = Calendar.getInstance();
		AdapterView<?> strip = (AdapterView<?>) timeSet.findViewById(R.id.gv_calendar);
		// Today is in the calendar's current month, so the cell is tapped without paging.
		click(timeSet, R.id.titlebar_right);
		CalendarActivity calendar = awaitScreen(CalendarActivity.class);
		tapCell((AdapterView<?>) calendar.findViewById(R.id.gv_calendar), today);
		click(calendar, R.id.titlebar_right);
		shadowOf(timeSet).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(),
				shadowOf(calendar).getResultIntent());
		awaitRows(timeSet, "09:00-11:00 on", "14:00-16:00 on");
		click(timeSet, R.id.bt_addTime);
		// The new row is third, after today's two slots; 00:00-00:30 today has already begun and
		// is refused.
		setTimes(timeSet, 2, 0, 0, 0, 30);
		switchOn(timeSet, 2);
		assertEquals("当前选择时间已过时，请重新选择", toast());
		assertEquals(2, slots(CalendarUtil.simpleDate(today.getTime())).size());

		// a day of this week before today can't be picked
		if (today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			strip.performItemClick(strip.getChildAt(0), 0, 0);
			assertEquals("对不起，您选择的日期已过时", toast());
		}
	}
}
