/*
 * Drives the app through its order screens as a dentist and as a clinic, against the test
 * backend's seeded rows, and checks what each screen shows and what the backend holds afterwards.
 * Small helpers reach a ListView's own adapter past any header wrapper, count its rows, and find a
 * row by the bracketed texts of its visible views. Rows are rendered straight from the adapter, so
 * rows the list has not laid out still count. The clinic test runs in order: it loads a second
 * page, opens both kinds of order detail, pays the dentist through the transfer screen, then
 * checks both wallets and both transfer records.
 */
package com.brameria.kangyedentist.ui.my.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.ui.BigPictureActivity;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.my.purse.C_MyPurseActivity;
import com.brameria.kangyedentist.ui.my.purse.D_MyPurseActivity;
import com.brameria.kangyedentist.ui.my.purse.TransferRecordActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dentist's orders; the clinic's orders and paying the dentist's share of one. */
public class OrdersTest extends BackendTest {
	/**
	 * Phone number of the seeded clinic account; the captcha for the transfer is read back from
	 * the backend under this number.
	 */
	private static final String CLINIC_MOBILE = "13900000001";

	/**
	 * The my tab is selected first, and the entry is clicked only once it exists and is shown.
	 */
	private static void open(MainActivity main, int id) throws Exception {
		click(main, R.id.rb_my);
		await(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
		click(main, id);
	}

	/**
	 * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, whose
	 * count includes those views, so the wrapped adapter is returned to get only the data rows.
	 */
	private static Adapter rows(Activity a, int id) {
		Adapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Gives -1 while no adapter is set, so a wait for a given count keeps failing instead of
	 * throwing until the rows exist.
	 */
	private static int count(Activity a, int id) {
		Adapter rows = rows(a, id);
		return rows == null ? -1 : rows.getCount();
	}

	/** The row showing this text, as the list draws it. */
	private static View row(Activity a, int id, String text) {
		// Each pass renders a fresh row view with nothing to recycle, so rows outside the visible
		// part of the list match too; count and rows are read again on every pass.
		for (int i = 0; i < count(a, id); i++) {
			View row = rows(a, id).getView(i, null, (ViewGroup) a.findViewById(id));
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/**
	 * Joins the text of every TextView in the tree in child order, each in brackets; a child that
	 * is not VISIBLE is skipped with its whole subtree, so hidden labels never match. For example,
	 * a row with visible texts KY0405 and 张三 gives "[KY0405][张三]".
	 */
	private static String texts(View v) {
		String s = v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				s += child.getVisibility() == View.VISIBLE ? texts(child) : "";
			}
		}
		return s;
	}

	/** Pays with the next toast checked; returns it. */
	private static String affirm(Activity a) throws Exception {
		// The toast from before the click is kept so the wait ends only on a different message;
		// the same message shown again would not end it.
		String before = toast();
		click(a, R.id.bt_affirm);
		await(() -> toast() != null && !toast().equals(before));
		return toast();
	}

	@Test
	public void dentistOpensAnOrderWithItsImages() throws Exception {
		MainActivity main = loginDentist();
		open(main, R.id.layout_order);
		D_MyOrdersActivity orders = awaitScreen(D_MyOrdersActivity.class);
		// The first page is expected to hold ten orders.
		await(() -> count(orders, R.id.lv_orders) == 10);
		row(orders, R.id.lv_orders, "KY0405").findViewById(R.id.bt_look).performClick();
		D_OrderDetailsActivity details = awaitScreen(D_OrderDetailsActivity.class);
		String shown = AppRunner.describe(details);
		assertTrue(shown, shown.contains("KY0405") && shown.contains("牙髓炎复诊") && shown.contains("张三"));
		ImageView image = (ImageView) details.findViewById(R.id.iv_sickImg_1);
		// The image area is tapped only after the first case image holds a drawable of the class
		// named PicassoDrawable.
		await(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
		click(details, R.id.layout_sickImg);
		Intent big = awaitStarted();
		assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
		// The picture viewer must get exactly this order's one image name in its imgs extra.
		assertArrayEquals(new String[] { "photo.png" }, big.getStringArrayExtra("imgs"));
	}

	@Test
	public void clinicOpensItsOrdersAndPaysTheDentistsShare() throws Exception {
		// the patient's app made an order for this phone booking, which has since expired
		server.row("apps", 417).addProperty("orderNum", "KY0417");
		// The common detail screen is expected to show this status as 已失效, as asserted below.
		server.row("apps", 417).addProperty("orderStatus", 5);
		MainActivity main = loginClinic();
		open(main, R.id.layout_order);
		C_MyOrdersActivity orders = awaitScreen(C_MyOrdersActivity.class);
		await(() -> count(orders, R.id.lv_orders) == 10);
		ListView lv = (ListView) orders.findViewById(R.id.lv_orders);
		// The full adapter's last view is the list's footer, past the wrapped rows; clicking it
		// loads the next page, taking the list from 10 to 17 rows.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		await(() -> count(orders, R.id.lv_orders) == 17);

		// KY0417, the row changed above, opens the common detail screen, while KY0411 below opens
		// the specialist one.
		row(orders, R.id.lv_orders, "KY0417").findViewById(R.id.bt_look).performClick();
		C_CommonOrderDetailsActivity common = awaitScreen(C_CommonOrderDetailsActivity.class);
		String shown = AppRunner.describe(common);
		assertTrue(shown, shown.contains("KY0417") && shown.contains("已失效") && shown.contains("张三") && shown.contains("15:00"));

		row(orders, R.id.lv_orders, "KY0411").findViewById(R.id.bt_look).performClick();
		C_SpecialistOrderDetailsActivity specialist = awaitScreen(C_SpecialistOrderDetailsActivity.class);
		// The right title button is awaited before it is tapped, since the transfer starts from
		// it.
		await(() -> specialist.findViewById(R.id.titlebar_right).isShown());
		shown = AppRunner.describe(specialist);
		assertTrue(shown, shown.contains("用户已确认完成") && shown.contains("王明") && shown.contains("种植完成"));
		click(specialist, R.id.titlebar_right);
		TransferAccountsActivity pay = awaitScreen(TransferAccountsActivity.class);
		// The cap shown is 450.0, so 450.5 is refused with that same cap text as the toast.
		assertEquals("此次转账最多可转450.0元", ((TextView) pay.findViewById(R.id.tv_money_after_tax)).getText().toString());
		type(pay, R.id.et_money, "450.5");
		type(pay, R.id.et_capacha, "123456");
		click(pay, R.id.bt_affirm);
		assertEquals("此次转账最多可转450.0元", toast());
		// A lone decimal point counts as no amount.
		type(pay, R.id.et_money, ".");
		click(pay, R.id.bt_affirm);
		assertEquals("请输入转账金额", toast());

		// The real captcha exists to be read back only after it has been sent.
		click(pay, R.id.tv_capacha);
		await(() -> "验证码发送成功".equals(toast()));
		type(pay, R.id.et_money, "320");
		type(pay, R.id.et_capacha, server.lastCaptcha(CLINIC_MOBILE));
		// Paying 320 of the 450 cap should set order 411 to status 7 on the backend and lead to
		// the transfer records.
		assertEquals("转账成功", affirm(pay));
		assertEquals(7, server.row("apps", 411).get("orderStatus").getAsInt());
		TransferRecordActivity records = awaitScreen(TransferRecordActivity.class);
		await(() -> count(records, R.id.lv_transfer) == 2);
		// The clinic's record shows +130.0, the 450 cap minus the 320 paid, labelled 本月; its
		// balance then reads 5000 plus 130, that is 5130.00.
		assertTrue(texts(row(records, R.id.lv_transfer, "+130.0")), texts(row(records, R.id.lv_transfer, "+130.0")).contains("本月"));
		Activity clinicWallet = AppRunner.launch(C_MyPurseActivity.class, null);
		await(() -> "5130.00".equals(((TextView) clinicWallet.findViewById(R.id.tv_balance)).getText().toString()));

		// The dentist's wallet then reads 1600.50, the seeded 1280.50 plus the 320 paid.
		open(loginDentist(), R.id.layout_purse);
		D_MyPurseActivity wallet = awaitScreen(D_MyPurseActivity.class);
		await(() -> "1600.50".equals(((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString()));
		click(wallet, R.id.tv_transferRecord);
		TransferRecordActivity dentistRecords = awaitScreen(TransferRecordActivity.class);
		await(() -> count(dentistRecords, R.id.lv_transfer) == 2);
		// row throws when nothing matches, so finding the +320.0 row is itself the check.
		row(dentistRecords, R.id.lv_transfer, "+320.0");
	}
}
