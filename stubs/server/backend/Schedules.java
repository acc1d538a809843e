// Stand-in for the app's HTTP backend, which can't be had: dentists' bookable time slots
// ("arrangements") and clinics' invitations to dentists (status 0 pending, 1 accepted, 2 rejected).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Schedules implements BackendServer.Area {
	private final Store st;

	Schedules(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		JsonObject o = Store.ok();
		if (path.equals("app/arrangment/addArrangment.do")) {
			addArrangment(r);
		} else if (path.equals("app/arrangment/selectArrangment.do")) {
			o.add("arrs", Store.arr(slots(r.i("dentistId"), r.need("day"))));
		} else if (path.equals("app/arrangment/deleteArrangment.do")) {
			JsonObject arr = st.get("arrangements", r.i("id"), "排班");
			if (!st.where("apps", "arrId", arr.get("id").getAsInt()).isEmpty()) {
				throw new Fail("该时间段已有预约，不能删除");
			}
			st.t("arrangements").remove(arr);
		} else if (path.equals("app/invite/inviteDentist.do")) {
			invite(r);
		} else if (path.equals("app/invite/selectInviteByStatus.do")) {
			int status = r.i("status");
			o.add("invites", invites("dentistId", r.i("dentistId"), status, status == 1 ? 2 : status, r));
		} else if (path.equals("app/invite/selectInviteByClinicStatus.do")) {
			int status = r.i("status");
			o.add("invites", invites("clinicId", r.i("clinicId"), status, status, r));
		} else if (path.equals("app/invite/selectInviteDetail.do")) {
			o.add("invite", view(st.get("invites", r.i("inviteId"), "邀请")));
		} else if (path.equals("app/invite/updateInviteStatus.do")) {
			answer(r);
		} else {
			return null;
		}
		return o;
	}

	/** One dentist's slots on one day, by start time. */
	private List<JsonObject> slots(int dentistId, String day) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : st.where("arrangements", "dentistId", dentistId)) {
			if (day.equals(Store.s(a, "day"))) {
				out.add(a);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.s(a, "startTime").compareTo(Store.s(b, "startTime"));
			}
		});
		return out;
	}

	/** A new slot: not in the past, end after start, not overlapping the dentist's other slots that day. */
	private void addArrangment(Req r) {
		int dentistId = Store.i(st.dentist(r.i("dentistId")), "id", 0);
		String day = r.need("day");
		String start = r.need("startTime");
		String end = r.need("endTime");
		if (!day.matches("\\d{4}-\\d{2}-\\d{2}") || !start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
			throw new Fail("时间格式不正确");
		}
		if (day.compareTo(Store.day(0)) < 0) {
			throw new Fail("不能设置过去的时间");
		}
		if (end.compareTo(start) <= 0) {
			throw new Fail("结束时间须晚于开始时间");
		}
		for (JsonObject a : slots(dentistId, day)) {
			if (start.compareTo(Store.s(a, "endTime")) < 0 && Store.s(a, "startTime").compareTo(end) < 0) {
				throw new Fail("与已有的出诊时间重叠");
			}
		}
		JsonObject a = new JsonObject();
		a.addProperty("dentistId", dentistId);
		a.addProperty("day", day);
		a.addProperty("startTime", start);
		a.addProperty("endTime", end);
		st.insert("arrangements", a);
	}

	private void invite(Req r) {
		JsonObject c = st.clinic(r.i("clinicId"));
		JsonObject d = st.dentist(r.i("dentistId"));
		String start = r.need("startDate");
		String end = r.need("endDate");
		if (start.compareTo(Store.day(0)) < 0 || end.compareTo(start) < 0) {
			throw new Fail("邀请日期不正确");
		}
		JsonObject inv = new JsonObject();
		inv.addProperty("clinicId", c.get("id").getAsInt());
		inv.addProperty("dentistId", d.get("id").getAsInt());
		inv.addProperty("startDate", start);
		inv.addProperty("endDate", end);
		inv.addProperty("comment", r.need("comment"));
		inv.addProperty("status", 0);
		inv.addProperty("inittime", Store.now());
		st.insert("invites", inv);
		st.msg("d" + d.get("id").getAsInt(), 3, Store.s(c, "name") + "邀请您于" + start + "至" + end + "出诊", about(inv));
	}

	/** The invited dentist accepts (1) or rejects (2) a pending invitation. */
	private void answer(Req r) {
		JsonObject inv = st.get("invites", r.i("id"), "邀请");
		int to = r.i("status");
		if (Store.i(inv, "dentistId", 0) != r.i("dentistId")) {
			throw new Fail("无权操作该邀请");
		}
		if (Store.i(inv, "status", 0) != 0 || (to != 1 && to != 2)) {
			throw new Fail("该邀请已处理");
		}
		inv.addProperty("status", to);
		st.msg("c" + Store.i(inv, "clinicId", 0), 3, "牙医" + Store.dentistName(st.find("dentists", Store.i(inv, "dentistId", 0)))
				+ (to == 1 ? "接受了" : "拒绝了") + "您的邀请", about(inv));
	}

	/** Invitations of one party with status s1 or s2, newest first, paged. */
	private JsonArray invites(String key, int id, int s1, int s2, Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> all = st.where("invites", key, id);
		for (int i = all.size() - 1; i >= 0; i--) {
			int s = Store.i(all.get(i), "status", 0);
			if (s == s1 || s == s2) {
				out.add(view(all.get(i)));
			}
		}
		return Store.arr(Store.page(out, r.i("currentPage", 1), r.i("pageSize", 0)));
	}

	/** An invitation with its clinic and dentist, plus the dentist's fields flat (the clinic's list reads those). */
	private JsonObject view(JsonObject inv) {
		JsonObject v = inv.deepCopy();
		JsonObject d = Store.pub(st.dentist(Store.i(inv, "dentistId", 0)));
		v.addProperty("inviteId", Store.i(inv, "id", 0));
		v.add("clinic", Store.pub(st.clinic(Store.i(inv, "clinicId", 0))));
		v.add("dentist", d);
		v.addProperty("avatar", Store.s(d, "avatar"));
		v.addProperty("realname", Store.s(d, "realname"));
		v.addProperty("technicalTitle", Store.s(d, "technicalTitle"));
		v.addProperty("technical_title", Store.s(d, "technicalTitle"));
		v.addProperty("dentist_level", Store.i(d, "dentist_level", 0));
		return v;
	}

	private static JsonObject about(JsonObject inv) {
		JsonObject m = new JsonObject();
		m.addProperty("status", Store.s(inv, "status"));
		m.addProperty("inviteId", Store.s(inv, "id"));
		m.addProperty("dentistId", Store.s(inv, "dentistId"));
		return m;
	}
}
