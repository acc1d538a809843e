/*
 * Adds comment rows for the clinic (id 301) and the dentist (id 201) to the server. It opens each
 * side's comment screen from the My tab and checks three things: the first page shows ten
 * comments, a pull-down refresh keeps that page, and tapping the footer appends the rest without
 * duplicates. The list is read through its HeaderViewListAdapter, skipping the header at position
 * 0 and the footers.
 */
package com.brameria.kangyedentist.ui.my.comment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.CommentBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The clinic's comments and the dentist's own comments, paged ten at a time. */
public class CommentTest extends BackendTest {

	@Test
	public void clinicAndDentistPageThroughTheirComments() throws Exception {
		// Ten clinic comments and nine dentist comments are added here. Both lists end at twelve,
		// so the server already holds two for the clinic and three for the dentist.
		stored(1, "clinicId", 301, 10);
		stored(0, "dentistId", 201, 9);

		MainActivity main = loginClinic();
		open(main);
		C_CommentActivity clinic = awaitScreen(C_CommentActivity.class);
		await(() -> shown(clinic).size() == 10);
		assertEquals("环境干净，服务周到。", shown(clinic).get(0));
		ListView lv = (ListView) clinic.findViewById(R.id.lv_comment);
		View priced = lv.getAdapter().getView(1, null, lv);
		// Row 1's view is passed back as convertView for row 2, whose comment has no item. The
		// price text must be cleared rather than keep row 1's value.
		View reused = lv.getAdapter().getView(2, priced, lv); // a comment without an item, scrolled into that row
		assertEquals("", ((TextView) reused.findViewById(R.id.tv_price)).getText().toString());
		pullDown(clinic);
		// The header's time label is filled once a refresh completes, so a non-empty label shows
		// the refresh ran.
		await(() -> ((TextView) clinic.findViewById(R.id.xlistview_header_time)).length() > 0);
		assertEquals(10, shown(clinic).size());
		more(clinic);
		await(() -> shown(clinic).size() == 12);
		// Twelve distinct contents show that the second page did not repeat the first.
		assertEquals(12, new HashSet<String>(shown(clinic)).size());

		main = loginDentist();
		open(main);
		D_CommentActivity dentist = awaitScreen(D_CommentActivity.class);
		await(() -> shown(dentist).size() == 10);
		assertEquals("王医生非常耐心，根管治疗一点都不疼。", shown(dentist).get(0));
		more(dentist);
		await(() -> shown(dentist).size() == 12);
		assertEquals(12, new HashSet<String>(shown(dentist)).size());
	}

	/** Older comments of patients, stored as the patient app leaves them. */
	private void stored(int type, String key, int id, int count) {
		for (int i = 0; i < count; i++) {
			JsonObject c = new JsonObject();
			// Type 0 gets ids 1700 to 1708 and type 1 gets 1800 to 1809, so the two batches never
			// share an id.
			c.addProperty("id", 1700 + type * 100 + i);
			c.addProperty("type", type);
			c.addProperty(key, id);
			c.addProperty("userName", "张三");
			c.addProperty("content", "第" + i + "条评价");
			// The day grows with i, so each comment has its own time.
			c.addProperty("commentTime", "2020-01-" + (10 + i) + " 10:00");
			server.rows("comments").add(c);
		}
	}

	private static void open(MainActivity main) {
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
		click(main, R.id.layout_evaluate);
	}

	private static List<String> shown(Activity a) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lv_comment)).getAdapter();
		List<String> shown = new ArrayList<String>();
		// Starts at 1 to skip the header and stops before the footers. A null adapter yields an
		// empty list, so await keeps polling.
		for (int i = 1; adapter != null && i < adapter.getCount() - adapter.getFootersCount(); i++) {
			shown.add(((CommentBean) adapter.getItem(i)).content);
		}
		return shown;
	}

	/** Drags the list down from its top and lets go: a refresh. */
	private static void pullDown(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_comment);
		long t = SystemClock.uptimeMillis();
		// Down at y 100, a move to y 400 and an up there make a 300-pixel downward drag.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Taps the list's "查看更多" footer. */
	private static void more(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_comment);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
		assertEquals(1, adapter.getFootersCount());
		// The footer sits at the adapter's last position. Clicking its view starts the next page
		// load.
		adapter.getView(adapter.getCount() - 1, null, lv).performClick();
	}
}
