/*
 * Covers the invitation screens of both sides against the server's invitations 601 to 604. The
 * clinic opens one invitation per tab, and the dentist behind it. Dentists accept and refuse
 * pending invitations, and the clinic then sees them under succeeded and failed. A finished
 * invitation leads to the clinic's page with its photos, items, comments and doctors. Rows are
 * found by the InviteBean held in each tab's ListView, and text is checked through describe, whose
 * output is expected to hold each shown text in square brackets.
 */
package com.brameria.kangyedentist.ui.my.invite;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.DentistInfo;
import com.brameria.kangyedentist.bean.CommentBean;
import com.brameria.kangyedentist.bean.InviteBean;
import com.brameria.kangyedentist.bean.PrejectBean;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.clinicDoctor.C_ClinicDoctorActivity;
import com.brameria.kangyedentist.ui.my.comment.C_CommentActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_BeingDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_DefeatedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_DoctorDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.invite.c_invite.C_SucceedDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_ClinicDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_FinishDetailsActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_MyInviteActivity;
import com.brameria.kangyedentist.ui.my.invite.d_invite.D_PendingDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.brameria.kangyedentist.AppRunner.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clinic's invitations, the dentist answers, the clinic's page from a finished one. */
public class MyInviteTest extends BackendTest {


	/** Taps the row of this invitation once the list (a tab's fragment view) shows it. */
	private static void tapInvite(Activity screen, int list, final int inviteId) throws Exception {
		// A one-element array lets the lambda record the found position for use after await
		// returns.
		final int[] at = { -1 };
		await(() -> {
			ListView lv = (ListView) screen.findViewById(list);
			// The list or its adapter may not exist yet while the tab's fragment loads. Those
			// cases return false, so await retries.
			for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				Object o = lv.getAdapter().getItem(i);
				if (o instanceof InviteBean && (((InviteBean) o).id == inviteId)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		ListView lv = (ListView) screen.findViewById(list);
		// Clicks by position with a null view, so the item listener gets only the position and id.
		lv.performItemClick(null, at[0], at[0]);
	}

	private static boolean lists(Activity screen, int list, Predicate<InviteBean> which) {
		ListView lv = (ListView) screen.findViewById(list);
		// A list that is not found counts as no match, rather than failing.
		return lv != null && rows(lv, InviteBean.class).stream().anyMatch(which);
	}

	private static void awaitText(final Activity screen, final String text) throws Exception {
		await(() -> describe(screen).contains("[" + text + "]"));
	}

	/** My area, then its invitations row, from the main screen. */
	private static void openMyInvites(MainActivity main) throws Exception {
		click(main, R.id.rb_my);
		// The invite row lives in the My fragment, so waiting for it avoids clicking before that
		// fragment's view exists.
		await(() -> main.findViewById(R.id.layout_invite) != null);
		click(main, R.id.layout_invite);
	}

	private static C_MyInviteActivity clinicInvites() throws Exception {
		openMyInvites(loginClinic());
		return awaitScreen(C_MyInviteActivity.class);
	}

	/** The dentist's invitations, kept with its controller to pause and resume it around its details screen. */
	private static ActivityController<D_MyInviteActivity> dentistInvites(String mobile) throws Exception {
		openMyInvites(login(0, mobile, PASSWORD));
		// The D_MyInviteActivity intent started from the My tab is built into its own controller.
		// This lets the test pause and resume that screen around its details screen.
		return Robolectric.buildActivity(D_MyInviteActivity.class, awaitStarted()).setup();
	}

	@Test
	public void clinicOpensEachTabsInvitationAndTheDentist() throws Exception {
		C_MyInviteActivity mine = clinicInvites();
		int[] tabs = { R.id.rb_being, R.id.rb_succeed, R.id.rb_defeated };
		int[] lists = { R.id.fragment_beingInvite, R.id.fragment_succeedInvite, R.id.fragment_defeatedInvite };
		int[] invites = { 601, 602, 603 };
		Class<?>[] details = { C_BeingDetailsActivity.class, C_SucceedDetailsActivity.class, C_DefeatedDetailsActivity.class };
		String[] comments = { "诚邀王医生来我院坐诊种植项目", "邀请您参加义诊活动", "邀请您来我院开展矫正项目" };
		// The first and third tabs are expected to show the dentist's mobile masked, and the
		// succeeded tab the full number.
		String[] mobiles = { "*** **** 0001", "13800000001", "*** **** 0002" };
		for (int i = 0; i < 3; i++) {
			click(mine, tabs[i]);
			// Clicking a tab's radio button is expected to move the ViewPager to the same index.
			assertEquals(i, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
			tapInvite(mine, lists[i], invites[i]);
			@SuppressWarnings("unchecked")
			Activity detail = awaitScreen((Class<Activity>) details[i]);
			awaitText(detail, comments[i]);
			click(detail, R.id.layout_doctorDetails);
			C_DoctorDetailsActivity dentist = awaitScreen(C_DoctorDetailsActivity.class);
			awaitText(dentist, mobiles[i]);
		}
	}

	@Test
	public void dentistsAnswerAndTheClinicSeesTheAnswers() throws Exception {
		ActivityController<D_MyInviteActivity> ctl = dentistInvites(DENTIST_MOBILE);
		D_MyInviteActivity mine = ctl.get();
		tapInvite(mine, R.id.fragment_invite, 601);
		// Tapping the row changes nothing yet: the invitation is still pending (status 0) until
		// its details screen acts.
		assertTrue(lists(mine, R.id.fragment_invite, inv -> inv.id == 601 && inv.status == 0));
		// The pause and the later resume follow the list's lifecycle while the details screen is
		// on top.
		ctl.pause();
		D_PendingDetailsActivity pending = awaitScreen(D_PendingDetailsActivity.class);
		awaitText(pending, "诚邀王医生来我院坐诊种植项目");
		click(pending, R.id.bt_consent);
		// Consent is refused until the agreement row is tapped. The second tap on bt_consent then
		// reaches the confirm dialog.
		assertTrue(toast().startsWith("请先同意《"));
		click(pending, R.id.layout_agreement);
		click(pending, R.id.bt_consent);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		await(() -> pending.isFinishing());
		assertEquals("已同意此诊所的邀请", toast());
		// The list runs in its own controller, so the details screen's result is delivered to it
		// by hand before resuming.
		shadowOf(mine).receiveResult(pending.getIntent(), shadowOf(pending).getResultCode(), shadowOf(pending).getResultIntent());
		ctl.resume();
		// After an acceptance the list is on its second tab, where 601 shows with status 1 while
		// the pending tab empties.
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
		await(() -> lists(mine, R.id.fragment_finishinvite, inv -> inv.id == 601 && inv.status == 1));
		await(() -> !lists(mine, R.id.fragment_invite, inv -> true));

		// A second dentist logs in to refuse invitation 604, so the clinic ends up with both
		// outcomes.
		ActivityController<D_MyInviteActivity> other = dentistInvites("13800000002");
		tapInvite(other.get(), R.id.fragment_invite, 604);
		D_PendingDetailsActivity second = awaitScreen(D_PendingDetailsActivity.class);
		awaitText(second, "诚邀李医生来我院出诊");
		click(second, R.id.layout_agreement);
		click(second, R.id.bt_repulse);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		await(() -> second.isFinishing());
		assertEquals("已拒绝此诊所邀请成功", toast());

		C_MyInviteActivity clinic = clinicInvites();
		ListView stillPending = (ListView) clinic.findViewById(R.id.fragment_beingInvite);
		await(() -> stillPending.getAdapter() != null);
		// Both pending invitations have been answered, so the pending tab holds no rows once its
		// adapter is set.
		assertTrue(rows(stillPending, InviteBean.class).isEmpty());
		click(clinic, R.id.rb_succeed);
		// On the clinic side, beans are matched on inviteId rather than id.
		await(() -> lists(clinic, R.id.fragment_succeedInvite, inv -> inv.inviteId == 601));
		click(clinic, R.id.rb_defeated);
		await(() -> lists(clinic, R.id.fragment_defeatedInvite, inv -> inv.inviteId == 604));
	}

	@Test
	public void finishedInvitationOpensTheClinicsPage() throws Exception {
		D_MyInviteActivity mine = dentistInvites(DENTIST_MOBILE).get();
		click(mine, R.id.rb_finish);
		tapInvite(mine, R.id.fragment_finishinvite, 602);
		D_FinishDetailsActivity finished = awaitScreen(D_FinishDetailsActivity.class);
		awaitText(finished, "邀请您参加义诊活动");
		click(finished, R.id.layout_clinic);
		D_ClinicDetailsActivity clinic = awaitScreen(D_ClinicDetailsActivity.class);
		// The pager's adapter reports 200 pages while the position label reads 1/2, so the page
		// count and the label are checked separately.
		assertEquals(200, ((ViewPager) clinic.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(describe(clinic).contains("[1/2]"));
		assertTrue(describe(clinic).contains("[09:00-18:00]"));
		await(() -> rows((ListView) clinic.findViewById(R.id.lv_item), PrejectBean.class).size() == 2);
		awaitText(clinic, "网友评论(2)");
		assertTrue(describe(clinic).contains("[洗牙:￥100.0]"));
		assertTrue(describe(clinic).contains("[环境干净，服务周到。]"));

		click(clinic, R.id.layout_comment);
		C_CommentActivity comments = awaitScreen(C_CommentActivity.class);
		await(() -> rows((ListView) comments.findViewById(R.id.lv_comment), CommentBean.class).size() == 2);
		// Both clicks go to the clinic page, which is still reachable behind the comments screen.
		click(clinic, R.id.layout_order);
		C_ClinicDoctorActivity doctors = awaitScreen(C_ClinicDoctorActivity.class);
		await(() -> rows((ListView) doctors.findViewById(R.id.lv_clinicDoctor), DentistInfo.class).size() == 1);
		assertEquals("陈静", rows((ListView) doctors.findViewById(R.id.lv_clinicDoctor), DentistInfo.class).get(0).realname);
	}
}
