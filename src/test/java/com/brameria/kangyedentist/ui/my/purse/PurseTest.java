/*
 * Exercises the dentist's and clinic's wallets against the test backend: balances and paged bills,
 * adding a bank card, withdrawing, and the withdrawal and transfer records. Helpers open the
 * wallet from the my tab, reach a list's own adapter past an XListView's header and footer, render
 * a row and join its visible texts in brackets, tap rows shifted by the header count, and type on
 * a screen's numeric keypad. pick completes a screen opened for a result and hands its result code
 * and data back to the screen that opened it, as the system would.
 */
package com.brameria.kangyedentist.ui.my.purse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.kangyedentist.AppRunner;
import com.brameria.kangyedentist.BackendTest;
import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.dialog.SelectBankDialog;
import com.brameria.kangyedentist.ui.MainActivity;
import com.brameria.kangyedentist.ui.register.AddressActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance and bills, bank cards, withdrawing and its records, transfer records. */
public class PurseTest extends BackendTest {
	/**
	 * Seeded clinic's phone, under which the backend's last captcha is read back.
	 */
	private static final String CLINIC_MOBILE = "13900000001";

	/**
	 * The purse entry is clicked only once it is shown on the my tab; dentist and clinic open
	 * different wallet screens, so the expected type is passed in.
	 */
	private static Activity wallet(MainActivity main, Class<? extends Activity> type) throws Exception {
		click(main, R.id.rb_my);
		await(() -> main.findViewById(R.id.layout_purse) != null && main.findViewById(R.id.layout_purse).isShown());
		click(main, R.id.layout_purse);
		return awaitScreen(type);
	}


	/** A list's own rows, without an XListView's header and footer; null before it has any. */
	private static Adapter rows(Activity a, int id) {
		Adapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(Activity a, int id) {
		// Gives -1 while the list has no adapter, so waits on a count keep failing instead of
		// throwing.
		return rows(a, id) == null ? -1 : rows(a, id).getCount();
	}

	/** The texts a row shows, each in brackets. */
	private static String row(Activity a, int id, int position) {
		// The row is rendered afresh from the adapter, so positions beyond the screen work too.
		return texts(rows(a, id).getView(position, null, (ViewGroup) a.findViewById(id)));
	}

	private static String texts(View v) {
		String s = v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View child = ((ViewGroup) v).getChildAt(i);
			s += child.getVisibility() == View.VISIBLE ? texts(child) : "";
		}
		return s;
	}

	/** Taps a row (an XListView's header is position 0). */
	private static void tapRow(Activity a, int id, int position) {
		ListView lv = (ListView) a.findViewById(id);
		// The full adapter counts header views first, so the position is shifted by their count;
		// row 0 under one header is adapter position 1.
		int at = position + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
	}

	/** Types digits on the screen's keypad (grid: 1-9, blank, 0, delete). */
	private static void keypad(Activity a, String digits) {
		AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.gv_input);
		for (char c : digits.toCharArray()) {
			// Maps '1'..'9' to cells 0..8 and '0' to cell 10, past the blank at 9; for example
			// "120" taps cells 0, 1 and 10.
			int pos = c == '0' ? 10 : c - '1';
			gv.performItemClick(gv.getAdapter().getView(pos, null, gv), pos, pos);
		}
	}

	private static String clickForToast(Activity a, int id) throws Exception {
		String before = toast();
		click(a, id);
		// Waits for a toast different from the one before the click, so a repeated identical
		// message would not end the wait.
		await(() -> toast() != null && !toast().equals(before));
		return toast();
	}

	/**
	 * A step inside the picker that may throw, so it can call await.
	 */
	interface Choice<T> {
		void choose(T picker) throws Exception;
	}

	/** Chooses in a screen opened for a result and hands its answer back, as the system does. */
	private static <T extends Activity> void pick(Activity from, Class<T> type, Choice<T> choice) throws Exception {
		T picker = awaitScreen(type);
		choice.choose(picker);
		// The choice must finish the picker, for example by tapping a row; its result code and
		// data then go to the calling screen as a received result.
		await(picker::isFinishing);
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void walletShowsTheBalanceAndPagesThroughTheBills() throws Exception {
		// the dentist's earlier history: eleven bills before the seed's two
		for (int i = 1; i <= 11; i++) {
			JsonObject b = new JsonObject();
			b.addProperty("id", 9000 + i);
			b.addProperty("owner", "d201");
			b.addProperty("type", 0);
			b.addProperty("money", 10.0);
			b.addProperty("remainMoney", 10.0 * i);
			b.addProperty("comment", "订单分账");
			b.addProperty("updatetime", String.format("2020-01-%02d 10:00:00", i));
			// Inserting at i - 1 puts the eleven bills ahead of the seed's two, dated 2020-01-01
			// to 2020-01-11.
			server.rows("bills").add(i - 1, b);
		}
		Activity d = wallet(loginDentist(), D_MyPurseActivity.class);
		// The first page shows ten of thirteen bills; row 0 is a 300.0 withdrawal, and row 1 shows
		// +300.0 with a balance of 1580.5, which is 1280.50 plus the 300 withdrawn.
		await(() -> text(d, R.id.tv_balance).equals("1280.50") && count(d, R.id.lv_bills) == 10);
		assertTrue(row(d, R.id.lv_bills, 0), row(d, R.id.lv_bills, 0).contains("[提现]") && row(d, R.id.lv_bills, 0).contains("[-300.0]"));
		assertTrue(row(d, R.id.lv_bills, 1).contains("[+300.0][余额：1580.5]"));
		ListView lv = (ListView) d.findViewById(R.id.lv_bills);
		// Clicking the footer, the last view of the full adapter, loads the other three rows, the
		// last one dated 2020-01-01.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		await(() -> count(d, R.id.lv_bills) == 13);
		assertTrue(row(d, R.id.lv_bills, 12).contains("2020-01-01"));

		Activity c = wallet(loginClinic(), C_MyPurseActivity.class);
		await(() -> text(c, R.id.tv_balance).equals("5000.00") && count(c, R.id.lv_bills) == 1);
		assertTrue(row(c, R.id.lv_bills, 0).contains("[+150.0]"));
	}

	@Test
	public void clinicAddsABankCardWithItsPasswordAndACaptcha() throws Exception {
		Activity purse = wallet(loginClinic(), C_MyPurseActivity.class);
		click(purse, R.id.titlebar_right);
		BankManagerActivity cards = awaitScreen(BankManagerActivity.class);
		await(() -> count(cards, R.id.lv_bankcard) == 1);
		click(cards, R.id.layout_addBank);
		// Six keypad digits on the verify screen lead on to the card form.
		keypad(awaitScreen(AddBankVerifyActivity.class), "123456");
		AddBankCardActivity add = awaitScreen(AddBankCardActivity.class);
		assertEquals(CLINIC_MOBILE, text(add, R.id.tv_mobile));
		type(add, R.id.et_realname, "仁和口腔诊所");
		type(add, R.id.et_cardNum, "6217000010002000300");
		click(add, R.id.layout_selectBank);
		pick(add, SelectBanksActivity.class, banks -> {
			await(() -> count(banks, R.id.lv_banks) == 5);
			// Row 1 of the five banks is 中国建设银行.
			tapRow(banks, R.id.lv_banks, 1);
		});
		assertEquals("中国建设银行", text(add, R.id.tv_bank));
		click(add, R.id.layout_selectCity);
		pick(add, AddressActivity.class, region -> {
			await(() -> count(region, R.id.lv_province) > 0);
			// The first province and its first city give 北京 北京市.
			tapRow(region, R.id.lv_province, 0);
			await(() -> count(region, R.id.lv_city) > 0);
			tapRow(region, R.id.lv_city, 0);
		});
		assertEquals("北京 北京市", text(add, R.id.tv_address));
		type(add, R.id.et_branchInfo, "国贸支行");
		assertEquals("发送验证码成功，请查收", clickForToast(add, R.id.tv_getCapacha));

		String captcha = server.lastCaptcha(CLINIC_MOBILE);
		// Any six digits other than the real captcha: 111111 when that happens to be 000000,
		// otherwise 000000.
		type(add, R.id.et_capacha, captcha.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast(add, R.id.titlebar_right));
		// A wrong captcha adds no card: the cards table still has its two seeded rows.
		assertEquals(2, server.rows("cards").size());
		type(add, R.id.et_capacha, captcha);
		assertEquals("添加银行卡成功", clickForToast(add, R.id.titlebar_right));
		assertTrue(add.isFinishing());

		BankManagerActivity after = (BankManagerActivity) AppRunner.launch(BankManagerActivity.class, null);
		await(() -> count(after, R.id.lv_bankcard) == 2);
		// The new card comes second and shows only the last four digits, 0300, of
		// 6217000010002000300.
		assertEquals("[中国建设银行][**** **** **** 0300]", row(after, R.id.lv_bankcard, 1));
	}

	@Test
	public void clinicWithdrawsNoMoreThanItsBalanceAndFindsItInItsRecords() throws Exception {
		Activity purse = wallet(loginClinic(), C_MyPurseActivity.class);
		await(() -> text(purse, R.id.tv_balance).equals("5000.00"));
		click(purse, R.id.bt_cash);
		CashActivity cash = awaitScreen(CashActivity.class);
		// 5000.01 is one cent over the balance, but the toasts show the card is checked first,
		// then the balance, then the amount.
		type(cash, R.id.et_cashMoney, "5000.01");
		type(cash, R.id.et_capacha, "123456");
		click(cash, R.id.bt_submit);
		assertEquals("请选择银行卡", toast());
		click(cash, R.id.layout_bank);
		await(() -> ShadowDialog.getLatestDialog() instanceof SelectBankDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView banks = (ListView) dialog.findViewById(R.id.lv_bank);
		// The first card in the dialog is 招商银行 ending 3344.
		banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
		assertEquals("招商银行(3344)", text(cash, R.id.tv_bank));
		click(cash, R.id.bt_submit);
		assertEquals("余额不足，无法提现", toast());
		// A lone decimal point is taken as no amount.
		type(cash, R.id.et_cashMoney, ".");
		click(cash, R.id.bt_submit);
		assertEquals("请输入提现金额", toast());

		assertEquals("发送验证码成功，请查收", clickForToast(cash, R.id.tv_getCapacha));
		type(cash, R.id.et_cashMoney, "1200");
		type(cash, R.id.et_capacha, server.lastCaptcha(CLINIC_MOBILE));
		click(cash, R.id.bt_submit);
		CashVerifyActivity verify = awaitScreen(CashVerifyActivity.class);
		keypad(verify, "654321");
		// A wrong withdrawal password clears the digit boxes and moves no money: the clinic still
		// holds 5000.0.
		await(() -> "提现密码错误".equals(toast()));
		assertEquals("", text(verify, R.id.tv_num1));
		assertEquals(5000.0, server.row("clinics", 301).get("remainMoney").getAsDouble(), 0.001);
		keypad(verify, "123456");
		CashDetailsActivity details = awaitScreen(CashDetailsActivity.class);
		assertEquals("1200", text(details, R.id.tv_cashMoney));
		assertEquals("招商银行(3344)", text(details, R.id.tv_bank));

		Activity again = AppRunner.launch(C_MyPurseActivity.class, null);
		// 5000 minus the 1200 withdrawn leaves 3800.00.
		await(() -> text(again, R.id.tv_balance).equals("3800.00"));
		click(again, R.id.tv_cashRecord);
		CashRecordActivity records = awaitScreen(CashRecordActivity.class);
		await(() -> count(records, R.id.lv_record) == 1);
		// The record starts with 本月 and shows -1200.00; its details include the full card number.
		assertTrue(row(records, R.id.lv_record, 0), row(records, R.id.lv_record, 0).startsWith("[本月]")
				&& row(records, R.id.lv_record, 0).contains("[-1200.00]"));
		tapRow(records, R.id.lv_record, 0);
		String shown = AppRunner.describe(awaitScreen(CashRecordDetailsActivity.class));
		assertTrue(shown, shown.contains("1200.00") && shown.contains("6214830100223344"));
	}

	@Test
	public void dentistOpensATransferRecord() throws Exception {
		// A transfer time one year back, at 16:00, so the record is expected to show that month's
		// two-digit number followed by 月.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		String month = new SimpleDateFormat("MM", Locale.US).format(lastYear.getTime());
		server.row("transfers", 901).addProperty("transferTime",
				new SimpleDateFormat("yyyy-MM-dd 16:00:00", Locale.US).format(lastYear.getTime()));
		Activity purse = wallet(loginDentist(), D_MyPurseActivity.class);
		click(purse, R.id.tv_transferRecord);
		TransferRecordActivity records = awaitScreen(TransferRecordActivity.class);
		await(() -> count(records, R.id.lv_transfer) == 1);
		assertTrue(row(records, R.id.lv_transfer, 0), row(records, R.id.lv_transfer, 0).contains("[+300.0]")
				&& row(records, R.id.lv_transfer, 0).contains("[" + month + "月]"));
		tapRow(records, R.id.lv_transfer, 0);
		String shown = AppRunner.describe(awaitScreen(TransferDetailsActivity.class));
		// The details show the 450.0 amount and its parts, 300.0 and 150.0, which add up to it,
		// for order KY0410.
		assertTrue(shown, shown.contains("[450.0]") && shown.contains("KY0410") && shown.contains("300.0元") && shown.contains("150.0元"));
	}
}
