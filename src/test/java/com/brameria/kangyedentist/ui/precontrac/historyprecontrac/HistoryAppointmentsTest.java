/*
 * Tests deleting appointments from the history list through the UI. In the dentist path, the
 * dentist deletes rows with a long press, the list falls back to its empty-state adapter, and it
 * fills again after a backend row changes and the list is refreshed. In the clinic path, the
 * clinic opens an appointment's details screen and deletes it from the title bar, and the list is
 * checked once the main screen resumes. Rows are found by the id of their OrderBean rather than by
 * position, because positions shift as rows are removed.
 */
package com.brameria.kangyedentist.ui.precontrac.historyprecontrac;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.OrderBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.adapter.NoOrderAdapter;
import com.brameria.kangyedentist.ui.login.LoginActivity;
import com.brameria.kangyedentist.widget.LevelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.widget.HeaderViewListAdapter;

import static org.junit.Assert.assertEquals;

/** History: the dentist deletes with a long press, the clinic from the details screen. */
public class HistoryAppointmentsTest extends BackendTest {

	private static HistoryFragment history(MainActivity main) {
		return (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_historyprecontrac);
	}

	private static ListView list(HistoryFragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_precontac_item);
	}

	/**
	 * Scans every adapter position and skips items that are not OrderBean, such as header or
	 * placeholder items. Returns -1 when there is no adapter or no match, so after 409 is deleted
	 * find(lv, 409) gives -1.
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

	/** The row of the appointment as the list shows it, once listed. */
	private static View row(final ListView lv, final int appId) throws Exception {
		// The list loads asynchronously, so this waits until the id is listed. The position is
		// looked up again afterwards because the value from inside the lambda is not kept.
		await(() -> find(lv, appId) >= 0);
		// Builds a fresh row view from the adapter with a null convertView, so the row need not be
		// laid out on screen. Clicks are then performed on its layout_item view.
		return lv.getAdapter().getView(find(lv, appId), null, lv).findViewById(R.id.layout_item);
	}

	private static void confirm(String question) {
		// Takes the most recent dialog, so this must be called right after the action that shows
		// the prompt. The prompt text is asserted before confirm is pressed.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.tv_confirm).performClick();
	}

	private static boolean empty(ListView lv) {
		// The empty state is recognised by the wrapped adapter being a NoOrderAdapter, not by a
		// count of zero. The cast requires the list's adapter to be a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof NoOrderAdapter;
	}

	@Test
	public void dentistDeletesWithALongPressAndNewRowsShowAfterAnEmptyList() throws Exception {
		HistoryFragment history = history(loginDentist());
		ListView lv = list(history);
		row(lv, 409).performLongClick();
		confirm("是否删除此预约。");
		// Waits for both conditions together: 409 is gone and 410 is still listed. A reload that
		// dropped every row would not pass.
		await(() -> find(lv, 409) < 0 && find(lv, 410) >= 0);
		assertEquals("删除成功", toast());

		row(lv, 410).performLongClick();
		confirm("是否删除此预约。");
		// Deleting 410 as well must leave the dentist's history empty and swap in the placeholder
		// adapter.
		await(() -> empty(lv));

		server.row("apps", 407).addProperty("appStatus", 11); // the unpaid appointment expired
		// The refresh is triggered directly rather than through a pull gesture. The following wait
		// checks that rows come back after the list has shown the placeholder adapter.
		history.onRefresh();
		await(() -> find(lv, 407) >= 0);
	}

	@Test
	public void clinicDeletesFromTheDetailsScreen() throws Exception {
		LoginActivity login = (LoginActivity) AppRunner.launch(LoginActivity.class, null);
		click(login, R.id.rb_clinic);
		type(login, R.id.et_name, CLINIC_NAME);
		// The password field belongs to the clinic login page, so it is looked up inside that
		// page's view.
		View page = login.findViewById(R.id.fragment_loginClinic);
		((EditText) page.findViewById(R.id.et_pwd)).setText(PASSWORD);
		page.findViewById(R.id.bt_login).performClick();
		// MainActivity is built from the intent the login screen started, so it receives the same
		// extras.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup();
		ListView lv = list(history(main.get()));

		row(lv, 410).performClick();
		C_HistoryDetailsActivity_1 details = awaitScreen(C_HistoryDetailsActivity_1.class);
		// Moves main to the background, as it would be behind the details screen. The restart and
		// resume further down are what the test expects to reload the list.
		main.pause().stop();
		// Waits until the details have loaded before deleting, so the delete acts on a filled-in
		// screen.
		await(() -> "李四".equals(((LevelLayout) details.findViewById(R.id.layout_nickname)).getContent()));
		click(details, R.id.titlebar_right);
		confirm("是否删除此预约。");
		// A successful delete closes the details screen.
		await(() -> details.isFinishing());
		assertEquals("删除成功", toast());
		main.restart().resume();
		// After resuming, 410 is gone and the next appointment, 417, is listed.
		await(() -> find(lv, 410) < 0 && find(lv, 417) >= 0);
	}
}
