/*
 * Covers the clinic's business hours. myTab logs in and waits for the My tab to show the stored
 * hours, pick answers a row's time dialog, and content reads a LevelLayout's value. The first test
 * changes 09:00-18:00 to 08:30-20:00, checks the server stores it as start-end, and checks that
 * the My tab, the time screen and base info all show it. The second test starts from empty hours
 * and checks the refusals in order: no start, no end, an end before the start, and equal times.
 */
package com.brameria.kangyedentist.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.baseInfo.C_BaseInfoActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The clinic sets its business hours. */
public class SetTimeTest extends BackendTest {

	/** The clinic's My tab, once it has shown the stored business hours. */
	private static MainActivity myTab(final String hours) throws Exception {
		final MainActivity main = loginClinic();
		click(main, R.id.rb_my);
		// The main looper is idled after switching tabs so the My tab's views exist before the
		// label is polled.
		ShadowLooper.idleMainLooper();
		await(new Condition() {
			public boolean met() {
				return hours.equals(((TextView) main.findViewById(R.id.tv_businessTime)).getText().toString());
			}
		});
		return main;
	}

	private static String content(Activity activity, int id) {
		return ((LevelLayout) activity.findViewById(id)).getContent();
	}

	/** Taps the row and answers its time dialog. */
	private static void pick(SetTimeActivity screen, int row, int hour, int minute) {
		click(screen, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
		// TimePicker.setHour takes a 24-hour value, so 20 becomes "20:00"; single-digit hours are
		// shown zero-padded, with 8:30 becoming "08:30".
		picker.setHour(hour);
		picker.setMinute(minute);
		dialog.findViewById(R.id.tv_confirm).performClick();
	}

	@Test
	public void clinicSetsItsBusinessHours() throws Exception {
		final MainActivity main = myTab("营业时间：09:00-18:00");
		click(main, R.id.layout_timeSet);
		final SetTimeActivity screen = awaitScreen(SetTimeActivity.class);
		assertEquals("09:00", content(screen, R.id.layout_startTime));
		assertEquals("18:00", content(screen, R.id.layout_endTime));
		pick(screen, R.id.layout_startTime, 8, 30);
		pick(screen, R.id.layout_endTime, 20, 0);
		assertEquals("08:30", content(screen, R.id.layout_startTime));
		click(screen, R.id.bt_confirm);
		await(new Condition() {
			public boolean met() {
				return screen.isFinishing();
			}
		});
		assertEquals("设置成功", toast());
		// The server stores the hours as start, a dash, then end.
		assertEquals("08:30-20:00", server.row("clinics", 301).get("serviceTime").getAsString());

		// back on My, it shows the new hours, and so do the time setting and the base info
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		await(new Condition() {
			public boolean met() {
				return "营业时间：08:30-20:00".equals(((TextView) main.findViewById(R.id.tv_businessTime)).getText().toString());
			}
		});
		click(main, R.id.layout_timeSet);
		SetTimeActivity again = awaitScreen(SetTimeActivity.class);
		assertEquals("08:30", content(again, R.id.layout_startTime));
		assertEquals("20:00", content(again, R.id.layout_endTime));
		click(main, R.id.layout_baseInfo);
		assertEquals("08:30-20:00", content(awaitScreen(C_BaseInfoActivity.class), R.id.layout_businessTime));
	}

	@Test
	public void hoursMustBeChosenAndEndAfterTheStart() throws Exception {
		// With empty hours, the My tab label ends in "无" instead of a time range.
		server.row("clinics", 301).addProperty("serviceTime", "");
		MainActivity main = myTab("营业时间：无");
		click(main, R.id.layout_timeSet);
		SetTimeActivity screen = awaitScreen(SetTimeActivity.class);
		click(screen, R.id.bt_confirm);
		assertEquals("请选择开始时间", toast());
		pick(screen, R.id.layout_startTime, 9, 0);
		click(screen, R.id.bt_confirm);
		assertEquals("请选择结束时间", toast());
		// An 8:45 end is before the 9:00 start and is refused; an equal end is refused next with a
		// different message.
		pick(screen, R.id.layout_endTime, 8, 45);
		click(screen, R.id.bt_confirm);
		assertEquals("开始时间不能大于结束时间", toast());
		pick(screen, R.id.layout_endTime, 9, 0);
		click(screen, R.id.bt_confirm);
		assertEquals("开始时间不能等于结束时间", toast());
		assertFalse(screen.isFinishing());
		// None of the refusals reached the server, so serviceTime is still empty.
		assertTrue(server.row("clinics", 301).get("serviceTime").getAsString().isEmpty());
	}
}
