/*
 * Exercises pushes and the message lists for a dentist and a clinic. Broadcasts shaped like
 * push-service notifications update the per-kind counters and times kept as statics on App, which
 * the messages screen shows. Opened notifications start the matching details screen, and the
 * per-kind lists page, delete and link to their areas. Some steps send HTTP POSTs to the test
 * server as the other party would, so the server changes its rows and records the messages the
 * lists later load. The counters are statics, so they are reset before each test.
 */
package com.brameria.kangyedentist.ui.my.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.application.App;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.Referral.beingReferral.BeingDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_DefeatedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_SucceedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_PendingDetailsActivity;
import com.brameria.kangyedentist.ui.precontrac.beingprecontrac.C_BeingDetailsActivity_0;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.C_FinishDetailsActivity_1;
import com.brameria.kangyedentist.ui.precontrac.finishprecontrac.D_FinishDetailsActivity_0;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes and messages by kind. */
public class MessageTest extends BackendTest {

	/** A new process starts with no counted pushes (the counters are App's statics). */
	@Before
	public void noPushesYet() {
		// Without this reset, counts from an earlier test in the same JVM would break the "没有新消息"
		// checks.
		App.SystemMessage = App.PrecontractMessage = App.ReferralMessage = App.InviteMessage = 0;
		App.SystemMessageTime = App.PrecontractMessageTime = App.ReferralMessageTime = App.InviteMessageTime = null;
	}

	/** What the push service delivers to the app's receiver for a notification (action RECEIVED or OPENED). */
	private static void push(String action, String extra) {
		Intent intent = new Intent(action);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		// Sent through the application so the app's registered receiver gets it. Idling the main
		// looper runs the receiver before the test reads any counter.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** A request of the other side (a clinic, another dentist) to the stand-in. */
	private void backend(String path, String info) throws Exception {
		// The JSON travels URL-encoded in the info query parameter, to the server's local port.
		URL url = new URL("http://127.0.0.1:" + server.port() + "/yayi-dentist/app/" + path + "?info="
				+ URLEncoder.encode(info, "UTF-8"));
		// Proxy.NO_PROXY keeps any system proxy setting from taking the loopback request.
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		c.setRequestMethod("POST");
		InputStream in = c.getInputStream();
		// The "\\A" delimiter makes Scanner read the whole body as one token.
		String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// A reply without errCode 0 fails the test, with the body as the message.
		assertTrue(answer, answer.contains("\"errCode\":0"));
	}


	/** My tab → messages. */
	private static MessageActivity openMessages(MainActivity main) throws Exception {
		click(main, R.id.rb_my);
		ShadowLooper.idleMainLooper();
		// Of the fragments that hold a messages row, only a visible one is clicked.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			View v = f.getView() == null ? null : f.getView().findViewById(R.id.layout_message);
			if (v != null && f.isVisible()) {
				v.performClick();
			}
		}
		return awaitScreen(MessageActivity.class);
	}

	/** A kind's list, opened from the messages screen, once its first page has loaded. */
	private static <T extends Activity> ListView openList(MessageActivity messages, int row, Class<T> type, final int rows)
			throws Exception {
		click(messages, row);
		final ListView list = (ListView) awaitScreen(type).findViewById(R.id.lv_message);
		await(() -> size(list) == rows);
		return list;
	}

	/** The messages a list holds (without its header and footer). */
	private static int size(ListView list) {
		// The wrapped adapter's count leaves out the list's header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The shown row of the list's item at index i (the header is position 0). */
	private static View row(ListView list, int i) {
		// Measuring and laying out at 720 by 4000 makes the rows exist as children. The child
		// index adds one for the header and subtracts the first visible position; item 0 with
		// nothing scrolled is child 1.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private static String title(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString();
	}

	private static final String RECEIVED = JPushInterface.ACTION_NOTIFICATION_RECEIVED;
	private static final String OPENED = JPushInterface.ACTION_NOTIFICATION_OPENED;

	@Test
	public void pushesCountByKindReloadTheOpenListAndOpenTheirScreen() throws Exception {
		MessageActivity messages = openMessages(loginDentist());
		assertEquals("没有新消息", text(messages, R.id.tv_systemNUm));
		push(RECEIVED, "{\"type\":\"0\",\"title\":\"系统维护通知\"}");
		// Two appointment pushes (type 1) make the count two. Referral is type 2 and invitation is
		// type 3.
		push(RECEIVED, "{\"type\":\"1\",\"status\":\"1\",\"appType\":\"1\",\"appId\":\"402\"}");
		push(RECEIVED, "{\"type\":\"1\",\"status\":\"3\",\"appType\":\"1\",\"appId\":\"406\"}");
		push(RECEIVED, "{\"type\":\"2\",\"status\":\"5\",\"appType\":\"1\",\"appId\":\"418\",\"transferedDentistId\":\"201\"}");
		push(RECEIVED, "{\"type\":\"3\",\"status\":\"0\",\"inviteId\":\"601\",\"dentistId\":\"201\"}");
		assertEquals("您有一条系统消息", text(messages, R.id.tv_systemNUm));
		assertEquals("您有二条预约消息", text(messages, R.id.tv_precontractNum));
		assertEquals("您有一条转诊消息", text(messages, R.id.tv_ReferralNum));
		assertEquals("您有一条邀请消息", text(messages, R.id.tv_inviteNum));
		// The time labels show the string stored on App when the push arrived. The system time is
		// parsed in its yyyy-MM-dd HH:mm:ss form and must lie within a minute of now.
		assertEquals(App.InviteMessageTime, text(messages, R.id.tv_inviteTime));
		assertEquals(App.SystemMessageTime, text(messages, R.id.tv_systemTime));
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(App.SystemMessageTime).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - at) < 60000);
		for (int i = 0; i < 10; i++) {
			push(RECEIVED, "{\"type\":\"0\",\"title\":\"系统维护通知\"}");
		}
		// That makes eleven system pushes in all, which switches the label to the "多条" wording.
		assertEquals("您有多条系统消息", text(messages, R.id.tv_systemNUm)); // past ten

		// with the appointment list open, the clinic confirms a booking and its push arrives
		final ListView list = openList(messages, R.id.layout_precontract, PrecontractMessageActivity.class, 0);
		// Opening a kind's list resets its counter to zero.
		assertEquals(0, App.PrecontractMessage);
		// The clinic's confirmation reaches the server first, so the reload the push triggers
		// finds the new message.
		backend("order/updateAppStatusByClinic.do", "{\"appId\":405,\"clinicId\":301,\"status\":3}");
		push(RECEIVED, "{\"type\":\"1\",\"status\":\"3\",\"appType\":\"2\",\"appId\":\"405\"}");
		await(() -> size(list) == 1);
		assertTrue(title(list, 0), title(list, 0).startsWith("仁和口腔诊所已确认患者"));

		// Opening the same push routes to the finished-booking details, carrying appointment 405.
		push(OPENED, "{\"type\":\"1\",\"status\":\"3\",\"appType\":\"2\",\"appId\":\"405\"}");
		assertEquals(405, awaitScreen(D_FinishDetailsActivity_0.class).getIntent().getIntExtra("appId", -1));
	}

	private static Intent opened(String extra) {
		push(OPENED, extra);
		// Returns the next activity started on the application, or null when the push opened
		// nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The receiver starts screens outside any activity, so FLAG_ACTIVITY_NEW_TASK must be set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openedPushRoutesByTypeStatusAndIdentity() throws Exception {
		loginDentist();
		assertOpens(SystemMessageActivity.class, opened("{\"type\":\"0\"}"));
		Intent i = opened("{\"type\":\"3\",\"status\":\"0\",\"inviteId\":\"601\",\"dentistId\":\"201\"}");
		assertOpens(D_PendingDetailsActivity.class, i);
		assertEquals(601, i.getIntExtra("inviteId", -1));
		assertEquals(201, i.getIntExtra("dentistId", -1));
		// a referral to this dentist (id 201, past the Integer cache) is the receiver's; one it sent is marked type 1
		i = opened("{\"type\":\"2\",\"status\":\"5\",\"appType\":\"1\",\"appId\":\"418\",\"transferedDentistId\":\"201\"}");
		assertOpens(BeingDetailsActivity.class, i);
		assertEquals(418, i.getIntExtra("appId", -1));
		assertFalse(i.hasExtra("type"));
		// Transferred dentist 202 is not the logged-in 201, so this is a referral the dentist
		// sent, and the screen gets type 1.
		i = opened("{\"type\":\"2\",\"status\":\"5\",\"appType\":\"1\",\"appId\":\"412\",\"transferedDentistId\":\"202\"}");
		assertEquals(1, i.getIntExtra("type", -1));
		// the clinic's outcome of an invitation opens nothing for a dentist
		assertNull(opened("{\"type\":\"3\",\"status\":\"1\",\"inviteId\":\"602\"}"));

		loginClinic();
		i = opened("{\"type\":\"1\",\"status\":\"0\",\"appType\":\"0\",\"appId\":\"404\"}");
		assertOpens(C_BeingDetailsActivity_0.class, i);
		assertEquals(404, i.getIntExtra("appId", -1));
		i = opened("{\"type\":\"2\",\"status\":\"6\",\"appType\":\"2\",\"appId\":\"413\",\"transferedDentistId\":\"202\"}");
		assertOpens(C_FinishDetailsActivity_1.class, i);
		assertEquals(1, i.getIntExtra("isTransfer", -1));
		assertOpens(C_SucceedDetailsActivity.class, opened("{\"type\":\"3\",\"status\":\"1\",\"inviteId\":\"602\"}"));
		i = opened("{\"type\":\"3\",\"status\":\"2\",\"inviteId\":\"603\"}");
		assertOpens(C_DefeatedDetailsActivity.class, i);
		assertEquals(603, i.getIntExtra("inviteId", -1));
		// A pending invitation (status 0) opens nothing for the clinic.
		assertNull(opened("{\"type\":\"3\",\"status\":\"0\",\"inviteId\":\"604\",\"dentistId\":\"202\"}"));
	}

	@Test
	public void messagesByKindPageDeleteAndLeadToTheirArea() throws Exception {
		// the other jobs' status changes record messages for the dentist
		backend("order/updateAppStatusByClinic.do", "{\"appId\":405,\"clinicId\":301,\"status\":3}");
		backend("order/updateTransferAppsStatus.do", "{\"appId\":412,\"transferedDentistId\":202,\"status\":6}");
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Eleven invitations are one more than a page of ten, so the footer load brings in the
		// eleventh.
		for (int n = 1; n <= 11; n++) {
			backend("invite/inviteDentist.do", "{\"clinicId\":301,\"dentistId\":201,\"startDate\":\"" + day
					+ "\",\"endDate\":\"" + day + "\",\"comment\":\"第" + n + "次\"}");
		}
		MainActivity main = loginDentist();
		MessageActivity messages = openMessages(main);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.layout_referral).getVisibility());
		// Messages recorded on the server raise no push counter, so the label stays at none.
		assertEquals("没有新消息", text(messages, R.id.tv_inviteNum));

		final ListView invites = openList(messages, R.id.layout_invite, InviteMessageActivity.class, 10);
		invites.getAdapter().getView(invites.getAdapter().getCount() - 1, null, invites).performClick();
		await(() -> size(invites) == 11);
		int stored = server.rows("msgs").size();
		// Calls the long-click listener directly with position 1, the first message below the
		// header.
		invites.getOnItemLongClickListener().onItemLongClick(invites, row(invites, 0), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		await(() -> "删除成功".equals(toast()) && size(invites) == 10);
		// Deleting removes the message from the server's msgs, not only from the list.
		assertEquals(stored - 1, server.rows("msgs").size());
		Activity inviteList = (Activity) invites.getContext();
		row(invites, 0).findViewById(R.id.tv_check).performClick();
		awaitScreen(D_MyInviteActivity.class);
		// "View" on an invitation message opens the invitation screen and closes the message list.
		assertTrue(inviteList.isFinishing());

		ListView bookings = openList(messages, R.id.layout_precontract, PrecontractMessageActivity.class, 1);
		row(bookings, 0).findViewById(R.id.tv_check).performClick();
		// Booking and referral messages restart MainActivity, which then checks the matching tab.
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		await(() -> ((RadioButton) main.findViewById(R.id.rb_precontrac)).isChecked());

		ListView referrals = openList(messages, R.id.layout_referral, ReferralMessageActivity.class, 1);
		assertTrue(title(referrals, 0).contains("已同意"));
		row(referrals, 0).findViewById(R.id.tv_check).performClick();
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		await(() -> ((RadioButton) main.findViewById(R.id.rb_referral)).isChecked());
		assertTrue(((Activity) referrals.getContext()).isFinishing());
	}

	/** Messages the stand-in holds for "d201"/"c301" (as its areas record them), oldest first. */
	private void stored(String to, String type, int count) {
		for (int n = 1; n <= count; n++) {
			JsonObject m = new JsonObject();
			// The id follows the table's current size, so each added message gets a new id.
			m.addProperty("id", 9000 + server.rows("msgs").size());
			m.addProperty("to", to);
			m.addProperty("type", type);
			m.addProperty("title", "消息" + type + "-" + n);
			m.addProperty("sendTime", "2026-01-01 09:00");
			server.rows("msgs").add(m);
		}
	}

	@Test
	public void everyKindPagesAndTheClinicHasNoReferralKind() throws Exception {
		stored("d201", "0", 10); // with the seed's message to all: 11
		stored("d201", "1", 11);
		stored("d201", "2", 11);
		MessageActivity messages = openMessages(loginDentist());
		int[] rows = { R.id.layout_system, R.id.layout_precontract, R.id.layout_referral };
		Class<?>[] lists = { SystemMessageActivity.class, PrecontractMessageActivity.class, ReferralMessageActivity.class };
		for (int k = 0; k < rows.length; k++) {
			@SuppressWarnings("unchecked")
			final ListView list = openList(messages, rows[k], (Class<Activity>) lists[k], 10);
			// The top row is the last message stored for that kind: 10 for system and 11 for the
			// others.
			assertEquals("消息" + k + "-" + (k == 0 ? 10 : 11), title(list, 0));
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			await(() -> size(list) == 11);
		}
		// "view" on a system message leads nowhere
		ListView system = openList(messages, R.id.layout_system, SystemMessageActivity.class, 10);
		row(system, 0).findViewById(R.id.tv_check).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The dentist accepts invitation 601 through the server, which records a message for the
		// clinic.
		backend("invite/updateInviteStatus.do", "{\"id\":601,\"dentistId\":201,\"status\":1}");
		messages = openMessages(loginClinic());
		// The clinic's messages screen hides the referral row.
		assertEquals(View.GONE, messages.findViewById(R.id.layout_referral).getVisibility());
		ListView invites = openList(messages, R.id.layout_invite, InviteMessageActivity.class, 1);
		assertEquals("牙医王明接受了您的邀请", title(invites, 0));
		row(invites, 0).findViewById(R.id.tv_check).performClick();
		awaitScreen(C_MyInviteActivity.class);
	}
}
