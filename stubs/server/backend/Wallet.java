// Stand-in for the app's HTTP backend, which can't be had: wallets (balance, withdrawal password),
// bank cards, withdrawals, bills, orders and the clinic paying a dentist's share of an order.
// The dentist and clinic variants differ only in their path (dentistWallet/card/withdraw vs
// clinicWallet/clinicCard/clinicWithdraw) and id key. Bill type: 0 money in, 1 money out.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Wallet implements BackendServer.Area {
	private final Store st;

	Wallet(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		String[] p = path.split("/");
		if (p.length == 3 && p[1].matches("dentistWallet|card|withdraw")) {
			return party(p[2], r, false);
		}
		if (p.length == 3 && p[1].matches("clinicWallet|clinicCard|clinicWithdraw")) {
			return party(p[2], r, true);
		}
		JsonObject o = Store.ok();
		if (path.equals("app/bank/selectBanks.do")) {
			o.add("banks", Store.arr(st.t("banks")));
		} else if (path.equals("app/bill/selectBill.do")) {
			String owner = (r.i("type") == 1 ? "c" : "d") + r.i("id");
			o.add("bills", Store.arr(Store.page(newest(owned("bills", owner)), r.i("currentPage", 1), r.i("pageSize", 0))));
		} else if (path.equals("app/transfer/selectTransferRecord.do")) {
			List<JsonObject> list = st.where("transfers", r.i("type") == 1 ? "clinicId" : "dentistId", r.i("id"));
			o.add("records", Store.arr(Store.page(newest(list), r.i("currentPage", 1), r.i("pageSize", 0))));
		} else if (path.equals("app/order/selectDentistOrder.do")) {
			o.add("apps", Store.arr(Store.page(orders(r), r.i("currentPage", 1), r.i("pageSize", 0))));
		} else if (path.equals("app/transfer/getMoneyTransferCapacha.do")) {
			JsonObject c = st.clinic(r.i("clinicId"));
			order(c, r.need("orderNum"));
			st.issue(Store.s(c, "clinic_mobile"), "transfer:" + r.need("orderNum"));
		} else if (path.equals("app/transfer/moneyTransfer.do")) {
			moneyTransfer(r);
		} else {
			return null;
		}
		return o;
	}

	private JsonObject party(String act, Req r, boolean clinic) {
		String key = clinic ? "clinicId" : "dentistId";
		JsonObject who = clinic ? st.clinic(r.i(key)) : st.dentist(r.i(key));
		int id = who.get("id").getAsInt();
		String owner = (clinic ? "c" : "d") + id;
		String mobile = Store.s(who, clinic ? "clinic_mobile" : "mobile");
		JsonObject o = Store.ok();
		if (act.equals("selectWallet.do")) {
			JsonObject w = new JsonObject();
			w.addProperty("id", id);
			w.addProperty(key, id);
			w.addProperty("remainMoney", Store.money(Store.d(who, "remainMoney")));
			List<JsonObject> bills = newest(owned("bills", owner));
			w.addProperty("updateTime", bills.isEmpty() ? Store.s(who, "inittime") : Store.s(bills.get(0), "updatetime"));
			o.add("wallet", w);
		} else if (act.equals("checkWalletPwdExist.do")) {
			o.addProperty("settting", Store.empty(Store.s(who, "walletPwd")) ? 0 : 1);
		} else if (act.equals("setWalletPwd.do")) {
			if (!Store.empty(Store.s(who, "walletPwd"))) {
				throw new Fail("提现密码已设置");
			}
			who.addProperty("walletPwd", r.need("pwd"));
		} else if (act.equals("modifyWalletPwd.do")) {
			checkWalletPwd(who, r.s("pwd"), "原提现密码错误");
			who.addProperty("walletPwd", r.need("newPwd"));
		} else if (act.equals("checkWalletPwd.do")) {
			String stored = Store.s(who, "walletPwd");
			o.addProperty("isRight", stored != null && stored.equalsIgnoreCase(r.s("pwd")) ? 1 : 0);
		} else if (act.equals("selectCards.do")) {
			o.add("cards", Store.arr(owned("cards", owner)));
		} else if (act.equals("getCardBindCapacha.do")) {
			st.issue(mobile, "card");
		} else if (act.equals("insertCards.do")) {
			insertCard(r, owner, id, mobile);
		} else if (act.equals("getWithdrawCapacha.do")) {
			st.issue(mobile, "withdraw");
		} else if (act.equals("insertWithdraw.do")) {
			withdraw(r, who, owner, mobile, clinic);
		} else if (act.equals("selectWithdraw.do")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject w : newest(owned("withdraws", owner))) {
				JsonObject v = w.deepCopy();
				JsonObject card = st.find("cards", Store.i(w, "dentistCardId", -1));
				v.add("card", card == null ? new JsonObject() : card);
				list.add(v);
			}
			o.add("list", Store.arr(Store.page(list, r.i("currentPage", 1), r.i("pageSize", 0))));
		} else {
			return null;
		}
		return o;
	}

	private static void checkWalletPwd(JsonObject who, String pwd, String msg) {
		String stored = Store.s(who, "walletPwd");
		if (Store.empty(stored)) {
			throw new Fail("请先设置提现密码");
		}
		if (pwd == null || !stored.equalsIgnoreCase(pwd)) {
			throw new Fail(msg);
		}
	}

	/** Adds a card, or updates the owner's card with the same number. */
	private void insertCard(Req r, String owner, int id, String mobile) {
		st.check(mobile, "card", r.need("capacha"));
		JsonObject bank = st.get("banks", r.i("bank_id"), "银行");
		String realname = r.need("realname");
		String city = r.need("city");
		String branch = r.need("branchInfo");
		String num = r.need("cardNum").replace(" ", "");
		if (!num.matches("\\d{12,19}")) {
			throw new Fail("银行卡号不正确");
		}
		JsonObject card = null;
		for (JsonObject c : owned("cards", owner)) {
			if (num.equals(Store.s(c, "cardNum"))) {
				card = c;
			}
		}
		if (card == null) {
			card = new JsonObject();
			card.addProperty("owner", owner);
			card.addProperty("dentistId", String.valueOf(id));
			card.addProperty("cardNum", num);
			card.addProperty("addTime", Store.now());
			st.insert("cards", card);
		}
		card.addProperty("bank_Id", bank.get("id").getAsInt());
		card.addProperty("bankName", Store.s(bank, "name"));
		card.addProperty("realname", realname);
		card.addProperty("city", city);
		card.addProperty("branchInfo", branch);
		st.used(mobile);
	}

	/** Captcha, then password, then balance; the amount leaves the wallet at once. */
	private void withdraw(Req r, JsonObject who, String owner, String mobile, boolean clinic) {
		st.check(mobile, "withdraw", r.need("capacha"));
		checkWalletPwd(who, r.s("pwd"), "提现密码错误");
		JsonObject card = st.get("cards", r.i(clinic ? "clinicCardId" : "dentistCardId"), "银行卡");
		if (!owner.equals(Store.s(card, "owner"))) {
			throw new Fail("银行卡不存在");
		}
		double amount = Store.round(r.d("withdrawMoney"));
		double balance = Store.d(who, "remainMoney");
		if (amount <= 0) {
			throw new Fail("提现金额不正确");
		}
		if (amount > balance) {
			throw new Fail("余额不足");
		}
		JsonObject w = new JsonObject();
		w.addProperty("owner", owner);
		w.addProperty("dentistId", clinic ? 0 : who.get("id").getAsInt());
		w.addProperty("clinicId", clinic ? who.get("id").getAsInt() : 0);
		w.addProperty("dentistCardId", String.valueOf(card.get("id").getAsInt()));
		w.addProperty("withdrawMoney", Store.money(amount));
		w.addProperty("withdrawStatus", "0");
		w.addProperty("withdrawTime", Store.now());
		w.addProperty("updateTime", Store.now());
		st.insert("withdraws", w);
		w.addProperty("orderNum", "TX" + Store.day(0).replace("-", "") + w.get("id").getAsInt());
		book(who, owner, -amount, "提现", Store.s(w, "orderNum"));
		st.used(mobile);
	}

	/** Changes a wallet and writes the bill for it. */
	private void book(JsonObject who, String owner, double money, String comment, String orderNum) {
		double remain = Store.round(Store.d(who, "remainMoney") + money);
		who.addProperty("remainMoney", remain);
		JsonObject b = new JsonObject();
		b.addProperty("owner", owner);
		b.addProperty(owner.startsWith("c") ? "clinicId" : "dentistId", who.get("id").getAsInt());
		b.addProperty("type", money >= 0 ? 0 : 1);
		b.addProperty("money", Math.abs(money));
		b.addProperty("remainMoney", remain);
		b.addProperty("comment", comment);
		b.addProperty("orderNum", orderNum);
		b.addProperty("updatetime", Store.now());
		st.insert("bills", b);
	}

	/**
	 * The clinic pays the dentist's share of a completed order (orderStatus 6): the dentist gets
	 * dentistMoney, the clinic the rest of the money after tax; the order becomes 7.
	 */
	private void moneyTransfer(Req r) {
		JsonObject c = st.clinic(r.i("clinicId"));
		String orderNum = r.need("orderNum");
		st.check(Store.s(c, "clinic_mobile"), "transfer:" + orderNum, r.need("capacha"));
		JsonObject a = order(c, orderNum);
		if (Store.i(a, "orderStatus", -1) != 6) {
			throw new Fail("该订单当前不能转账");
		}
		double sum = Store.d(a, "money_after_tax");
		double dentistMoney = Store.round(r.d("dentistMoney"));
		if (dentistMoney <= 0 || dentistMoney > sum) {
			throw new Fail("转账金额不正确");
		}
		JsonObject d = st.dentist(Appointments.inCharge(a));
		double clinicMoney = Store.round(sum - dentistMoney);
		JsonObject t = new JsonObject();
		t.addProperty("orderNum", orderNum);
		t.addProperty("clinicId", c.get("id").getAsInt());
		t.addProperty("dentistId", d.get("id").getAsInt());
		t.addProperty("moneySum", sum);
		t.addProperty("moneyDentist", dentistMoney);
		t.addProperty("moneyClinic", clinicMoney);
		t.addProperty("moneyTax", (int) Math.round(Store.d(a, "price") - sum));
		t.addProperty("payType", 0);
		t.addProperty("transferTime", Store.now());
		t.addProperty("inittime", Store.now());
		st.insert("transfers", t);
		book(d, "d" + d.get("id").getAsInt(), dentistMoney, "订单分账", orderNum);
		book(c, "c" + c.get("id").getAsInt(), clinicMoney, "订单分账", orderNum);
		a.addProperty("orderStatus", 7);
		st.used(Store.s(c, "clinic_mobile"));
	}

	private JsonObject order(JsonObject clinic, String orderNum) {
		JsonObject a = st.first("apps", "orderNum", orderNum);
		if (a == null || Store.i(a, "clinicId", 0) != clinic.get("id").getAsInt()) {
			throw new Fail("订单不存在");
		}
		return a;
	}

	/** Appointments that have an order, of the dentist (in charge of it) or the clinic, newest first. */
	private List<JsonObject> orders(Req r) {
		int d = r.i("dentistId", -1);
		Appointments apps = new Appointments(st);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : st.t("apps")) {
			boolean mine = d != -1 ? Appointments.inCharge(a) == d : Store.i(a, "clinicId", 0) == r.i("clinicId");
			if (mine && !Store.empty(Store.s(a, "orderNum"))) {
				out.add(apps.view(a, false));
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.s(b, "appTime").compareTo(Store.s(a, "appTime"));
			}
		});
		return out;
	}

	private List<JsonObject> owned(String table, String owner) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : st.t(table)) {
			if (owner.equals(Store.s(o, "owner"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** Newest first: the rows are kept in the order they were made. */
	private static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		Collections.reverse(out);
		return out;
	}
}
