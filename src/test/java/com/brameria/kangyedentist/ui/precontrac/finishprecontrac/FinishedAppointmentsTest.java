/*
 * Tests that rows on the finished tab open the details screen that fits each appointment's type,
 * for the dentist and the clinic. Each test first edits backend rows through server and then logs
 * in. finished returns the tab's list, find locates a row by appointment id, and open taps it and
 * waits until the details screen shows the expected patient name. That name marks the details as
 * loaded. The clinic test also checks which dentist a referred appointment names, and how a row
 * without a patient renders.
 */
package com.brameria.kangyedentist.ui.precontrac.finishprecontrac;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.widget.LevelLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The finished tab opens the details screen that fits each appType, dentist and clinic. */
public class FinishedAppointmentsTest extends BackendTest {

	private static ListView finished(MainActivity main) {
		return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_finishprecontrac).getView()
				.findViewById(R.id.lv_precontac_item);
	}

	/**
	 * Gives -1 when the appointment is not listed or the adapter is not set yet.
	 */
	private static int find(ListView lv, int appId) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof OrderBean && ((OrderBean) a.getItem(i)).id == appId) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the appointment's row and opens the screen it starts, once the patient is shown. */
	private static <T extends Activity> T open(final ListView lv, final int appId, Class<T> screen, String patient) throws Exception {
		// The finished list loads from the backend, so the row is polled for before its position
		// is used.
		await(() -> find(lv, appId) >= 0);
		int i = find(lv, appId);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		final T details = awaitScreen(screen);
		// The nickname field is filled after the backend replies, so the expected patient name is
		// the sign that the screen's data is in.
		await(() -> patient.equals(content(details, R.id.layout_nickname)));
		return details;
	}

	private static String content(Activity a, int id) {
		return ((LevelLayout) a.findViewById(id)).getContent();
	}

	private static String day(int offset) {
		// Relative days in the default time zone are printed with a US locale as yyyy-MM-dd, the
		// format the details screens show.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@Test
	public void dentistOpensEveryFinishedAppointmentInItsDetails() throws Exception {
		server.row("arrangements", 1405).addProperty("day", ""); // 411's visit has no day yet
		ListView lv = finished(loginDentist());
		D_FinishDetailsActivity_0 paid = open(lv, 406, D_FinishDetailsActivity_0.class, "李四");
		assertEquals("已付定金", content(paid, R.id.layout_state));
		assertEquals(day(0) + " 09:00-11:00", content(paid, R.id.layout_appTime));
		assertEquals(CLINIC_NAME, content(paid, R.id.layout_name));
		open(lv, 408, D_FinishDetailsActivity_0.class, "赵六");
		// 411, whose visit has no day, must still be listed.
		assertTrue(find(lv, 411) >= 0);
	}

	@Test
	public void clinicOpensTheDetailsScreenOfEachAppType() throws Exception {
		server.row("apps", 404).addProperty("appStatus", 3); // the clinic confirmed the phone booking
		JsonObject referredRemote = server.row("apps", 407); // now a remote visit that 李华 took by referral
		referredRemote.addProperty("appType", 3);
		referredRemote.addProperty("appStatus", 8);
		referredRemote.addProperty("transferedDentistId", 202);
		// 407 takes 408's treatment time so that, as a remote visit, it has one.
		referredRemote.add("treatment_time", server.row("apps", 408).get("treatment_time"));
		ListView lv = finished(loginClinic());
		// As the clinic, the confirmed phone booking opens the _0 finished-details screen.
		C_FinishDetailsActivity_0 phone = open(lv, 404, C_FinishDetailsActivity_0.class, "赵六");
		assertEquals("初诊", content(phone, R.id.layout_appItem));
		assertEquals(day(1) + " 10:00", content(phone, R.id.layout_appTime));

		C_FinishDetailsActivity_1 expert = open(lv, 406, C_FinishDetailsActivity_1.class, "李四");
		assertEquals("王明", content(expert, R.id.layout_doctorName));
		// referred, and the patient took it: the dentist who treats is the one it was referred to
		C_FinishDetailsActivity_1 referred = open(lv, 414, C_FinishDetailsActivity_1.class, "李四");
		// The referred appointment names the dentist it was transferred to.
		assertEquals("李华", content(referred, R.id.layout_doctorName));

		C_FinishDetailsActivity_3 remote = open(lv, 408, C_FinishDetailsActivity_3.class, "赵六");
		// A remote visit shows its day followed by a note in place of a time slot.
		assertEquals(day(0) + " 时间线下沟通", content(remote, R.id.layout_appTime));
		assertEquals("王明", content(remote, R.id.layout_doctorName));
		C_FinishDetailsActivity_3 referredAway = open(lv, 407, C_FinishDetailsActivity_3.class, "王五");
		assertEquals("李华", content(referredAway, R.id.layout_doctorName));

		// a row whose patient is missing still shows, without a name
		int row = find(lv, 404);
		((OrderBean) lv.getAdapter().getItem(row)).user = null;
		// The adapter's item is cleared in place and its row rebuilt, so the adapter must fall
		// back to the placeholder name.
		View shown = lv.getAdapter().getView(row, null, lv);
		assertEquals("暂无姓名", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
	}
}
