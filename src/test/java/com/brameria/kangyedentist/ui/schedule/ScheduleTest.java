/*
 * Tests the schedule tab and the two calendar screens. Covered are the week strip and the day's
 * appointment list, the month calendar that moves the schedule to another date, the slot calendar
 * that refuses past dates, and clinic rows that each open their own details screen. Dates are
 * computed from the current date with Calendar and formatted to match the app's labels. Backend
 * rows are edited before login or before a tap so that a chosen appointment falls on the day under
 * test. Helpers read appointment ids in adapter order and tap items after scrolling to them and
 * idling the main looper.
 */
package com.brameria.kangyedentist.ui.schedule;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DateInfo;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.TimeSetActivity;
import com.brameria.kangyedentist.utils.calendar.CalendarUtil;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's schedule, another date through the month calendar. */
public class ScheduleTest extends BackendTest {

	/**
	 * Formats a date as yyyy-MM-dd in the default time zone. This is the text written into
	 * arrangement day fields and compared with calendar cells.
	 */
	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Today plus offset days. Calendar.add rolls over months and years, so an offset of -1 on the
	 * 1st gives the last day of the previous month.
	 */
	private static Calendar today(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	/** The schedule tab of the main screen, with its first list loaded. */
	private static AdapterView<?> scheduleTab(MainActivity main) throws Exception {
		click(main, R.id.rb_schedule);
		// Runs pending main-thread work so the tab's views exist before the list is looked up.
		ShadowLooper.idleMainLooper();
		final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_schedule);
		await(new Condition() {
			public boolean met() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** The appointment ids the list shows, in order. */
	private static List<Integer> ids(AdapterView<?> list) {
		// Only OrderBean items are counted, so header or placeholder items never appear among the
		// ids.
		List<Integer> ids = new ArrayList<Integer>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof OrderBean) {
				ids.add(((OrderBean) adapter.getItem(i)).id);
			}
		}
		return ids;
	}

	private static void awaitIds(final AdapterView<?> list, final Integer... expected) throws Exception {
		await(new Condition() {
			public boolean met() {
				// Compares whole lists, so both order and count must match. For example,
				// awaitIds(list, 411) keeps waiting while any other appointment is still shown.
				return ids(list).equals(Arrays.asList(expected));
			}
		});
	}

	/** Taps the row or cell at position, as a finger does. */
	private static void tap(AdapterView<?> view, int position) {
		// setSelection scrolls the position into view and idling lays it out. The child index is
		// relative to the first visible position: position 9 with first visible 4 is child 5.
		view.setSelection(position);
		ShadowLooper.idleMainLooper();
		View child = view.getChildAt(position - view.getFirstVisiblePosition());
		assertNotNull("no view at " + position, child);
		// Passes the adapter's id for the position, as a real click would.
		view.performItemClick(child, position, view.getItemIdAtPosition(position));
	}

	/** Taps the row of the appointment with this id. */
	private static void tapOrder(AdapterView<?> list, int id) {
		// Positions here include any header items, which matches the positions tap() expects. The
		// method throws if no row carries the id.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof OrderBean && ((OrderBean) item).id == id) {
				tap(list, i);
				return;
			}
		}
		throw new AssertionError("no row for " + id);
	}

	private static String content(Activity activity, int id) {
		return ((LevelLayout) activity.findViewById(id)).getContent();
	}

	/** Taps the calendar's cell for this day. */
	private static void tapDay(CalendarActivity calendar, Calendar day) {
		AdapterView<?> grid = (AdapterView<?>) calendar.findViewById(R.id.gv_calendar);
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell's DateInfo date is printed by CalendarUtil.simpleDate and compared with
			// day()'s yyyy-MM-dd text.
			if (day(day).equals(CalendarUtil.simpleDate(((DateInfo) grid.getItemAtPosition(i)).date))) {
				tap(grid, i);
				return;
			}
		}
		throw new AssertionError("no cell for " + day(day));
	}


	/** The texts of the cells the grid shows. */
	private static List<String> cells(AdapterView<?> grid) {
		// Reads only the cells the grid has laid out, not every adapter item, after idling so the
		// layout is current.
		ShadowLooper.idleMainLooper();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_time)).getText().toString());
		}
		return texts;
	}


	@Test
	public void monthCalendarTakesTheScheduleToAnotherDate() throws Exception {
		final Calendar target = today(0);
		// Adding a month and then setting the 15th avoids end-of-month clamping. For example, Jan
		// 31 plus one month becomes Feb 28 or 29, then the 15th.
		target.add(Calendar.MONTH, 1);
		target.set(Calendar.DAY_OF_MONTH, 15);
		// Moves arrangement 1405 to the target day before login, so that day has one slot with
		// appointment 411.
		server.row("arrangements", 1405).addProperty("day", day(target));
		MainActivity main = loginDentist();
		AdapterView<?> list = scheduleTab(main);
		// The schedule page is the list's parent, and its title-bar button opens the month
		// calendar.
		View page = (View) list.getParent();
		page.findViewById(R.id.titlebar_right).performClick();
		CalendarActivity calendar = awaitScreen(CalendarActivity.class);
		awaitAnswers(); // today's slots first
		String thisMonth = new SimpleDateFormat("yyyy年M月").format(today(0).getTime());
		assertEquals(thisMonth, text(calendar, R.id.day_message));
		// Going forward and then back must return the header to the current month before moving
		// ahead for real.
		click(calendar, R.id.right_img);
		click(calendar, R.id.left_img);
		assertEquals(thisMonth, text(calendar, R.id.day_message));
		click(calendar, R.id.right_img);
		assertEquals(new SimpleDateFormat("yyyy年M月").format(target.getTime()), text(calendar, R.id.day_message));

		tapDay(calendar, target);
		final AdapterView<?> times = (AdapterView<?>) calendar.findViewById(R.id.gv_time);
		await(new Condition() {
			public boolean met() {
				// The target day's only slot cell must be the one from arrangement 1405.
				return cells(times).equals(Arrays.asList("09:00-11:00"));
			}
		});
		click(calendar, R.id.titlebar_right);
		answer(main, calendar);

		AdapterView<?> strip = (AdapterView<?>) page.findViewById(R.id.gv_calendar);
		// Strip index is DAY_OF_WEEK minus SUNDAY, so Sunday is 0 and Saturday is 6. A Wednesday
		// target gives index 3.
		int index = target.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals(day(target), CalendarUtil.simpleDate(((DateInfo) strip.getItemAtPosition(index)).date));
		assertTrue(((DateInfo) strip.getItemAtPosition(index)).isCurrentDate);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(target.getTime()), text(main, R.id.tv_selectDate));
		// After the date is picked, the list shows only 411, the appointment moved to that day.
		awaitIds(list, 411);
	}

	@Test
	public void slotCalendarRefusesAPastDate() throws Exception {
		MainActivity main = loginDentist();
		click(main, R.id.rb_my);
		// Idling lets the My tab's views appear before the time-set row is clicked.
		ShadowLooper.idleMainLooper();
		click(main, R.id.layout_timeSet);
		TimeSetActivity timeSet = awaitScreen(TimeSetActivity.class);
		click(timeSet, R.id.titlebar_right);
		CalendarActivity calendar = awaitScreen(CalendarActivity.class);
		click(calendar, R.id.left_img);
		// The 15th of the previous month is always before today, so confirming it must be refused
		// with a toast while the calendar stays open.
		Calendar past = today(0);
		past.add(Calendar.MONTH, -1);
		past.set(Calendar.DAY_OF_MONTH, 15);
		tapDay(calendar, past);
		click(calendar, R.id.titlebar_right);
		assertEquals("对不起,您选择的日期已过时", toast());
		assertFalse(calendar.isFinishing());

		// Going back to the current month and picking today is accepted, and the chosen date
		// reaches the time-set screen's label.
		click(calendar, R.id.right_img);
		tapDay(calendar, today(0));
		click(calendar, R.id.titlebar_right);
		answer(timeSet, calendar);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(today(0).getTime()), text(timeSet, R.id.tv_selectDate));
	}

	@Test
	public void dentistSeesTheWeekAndADaysAppointmentsAndOpensOne() throws Exception {
		MainActivity main = loginDentist();
		AdapterView<?> list = scheduleTab(main);
		awaitIds(list, 406, 407, 408);
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.gv_calendar);
		// The strip always shows 7 cells, one per weekday, with today's cell marked current.
		assertEquals(7, strip.getCount());
		int todayIndex = today(0).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertTrue(((DateInfo) strip.getItemAtPosition(todayIndex)).isCurrentDate);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(today(0).getTime()),
				((TextView) main.findViewById(R.id.tv_selectDate)).getText().toString());

		// another day of the strip; the patient's visit on it is moved there
		int other = todayIndex == 0 ? 1 : todayIndex - 1;
		// The offset is -1, or +1 when today is Sunday. For example, todayIndex 3 gives other 2
		// and yesterday's date, while todayIndex 0 gives other 1 and tomorrow's date.
		String otherDay = day(today(other - todayIndex));
		// The arrangement is moved before the tap, so reloading that day returns appointment 411.
		server.row("arrangements", 1405).addProperty("day", otherDay);
		tap(strip, other);
		awaitIds(list, 411);
		assertTrue(((DateInfo) strip.getItemAtPosition(other)).isCurrentDate);

		tapOrder(list, 411);
		D_ScheduleDetailsActivity details = awaitScreen(D_ScheduleDetailsActivity.class);
		assertEquals("王五", content(details, R.id.layout_name));
		// The details screen shows the time as the date followed by the slot text.
		assertEquals(otherDay + " 09:00-11:00", content(details, R.id.layout_time));
	}

	@Test
	public void clinicRowsOpenTheScreenOfTheirKind() throws Exception {
		// Puts appointments 404 and 417 on today with status 3, and marks 417 as a first
		// appointment, so they join the clinic's list for today.
		JsonObject firstVisit = server.row("apps", 404);
		firstVisit.addProperty("appStatus", 3);
		firstVisit.getAsJsonObject("arrangment").addProperty("day", day(today(0)));
		JsonObject phoneBooking = server.row("apps", 417);
		phoneBooking.addProperty("appStatus", 3);
		phoneBooking.addProperty("isFirstAppt", 1);
		phoneBooking.getAsJsonObject("arrangment").addProperty("day", day(today(0)));

		MainActivity main = loginClinic();
		AdapterView<?> list = scheduleTab(main);
		// Expected clinic order for today, with the edited appointments placed among the others.
		awaitIds(list, 406, 407, 412, 404, 413, 417, 408);

		// Each row opens a different details activity according to its appointment's kind. One
		// field per screen is checked to confirm it loaded that appointment.
		tapOrder(list, 404);
		assertEquals("赵六", content(awaitScreen(C_ScheduleDetailsActivity_first.class), R.id.layout_name));
		tapOrder(list, 417);
		assertEquals("洗牙", content(awaitScreen(C_ScheduleDetailsActivity_0.class), R.id.layout_item));
		tapOrder(list, 413);
		assertEquals("王明", content(awaitScreen(C_ScheduleDetailsActivity_1.class), R.id.layout_realname));
		tapOrder(list, 408);
		assertEquals(day(today(0)) + " 时间线下沟通", content(awaitScreen(C_ScheduleDetailsActivity_3.class), R.id.layout_time));
	}
}
