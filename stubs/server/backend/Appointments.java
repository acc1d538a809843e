// Stand-in for the app's HTTP backend, which can't be had: patients' appointments as dentists and
// clinics see and move them, and referrals between dentists. Patients book from another app, so
// appointments come from the seed (or from a test editing the stored rows).
//
// appStatus: 0 pending, 1 accepted by one side, 2/4 rejected by the dentist, 3 confirmed,
// 5 referral asked, 6 target dentist agreed, 7 target rejected, 8 patient took the referral,
// 9 patient declined it, 10 done, 11 expired.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Appointments implements BackendServer.Area {
	private final Store st;

	Appointments(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		JsonObject o = Store.ok();
		if (path.equals("app/order/selectAppsByConditionDentist.do")) {
			o.add("apps", list(r, "d", r.i("dentistId")));
		} else if (path.equals("app/order/selectAppsByCondition.do")) {
			o.add("apps", list(r, "c", r.i("clinicId")));
		} else if (path.equals("app/order/selectAppsByAppId.do")) {
			o.add("app", view(st.get("apps", r.i("appId"), "预约"), r.i("isTransfer", 0) == 1));
		} else if (path.equals("app/order/updateAppStatus.do")) {
			byDentist(r);
		} else if (path.equals("app/order/updateAppStatusByClinic.do")) {
			byClinic(r);
		} else if (path.equals("app/order/deleteApps.do")) {
			delete(r);
		} else if (path.equals("app/order/selectTransferApps.do")) {
			int me = r.i("dentistId");
			List<Integer> set = r.i("type") == 4 ? Arrays.asList(5, 6) : r.i("type") == 5 ? Arrays.asList(8) : Arrays.asList(7, 9);
			List<JsonObject> mine = new ArrayList<JsonObject>();
			List<JsonObject> toMe = new ArrayList<JsonObject>();
			for (JsonObject a : sorted(false)) {
				if (!set.contains(status(a)) || hidden(a, "d" + me)) {
					continue;
				}
				if (Store.i(a, "dentistId", 0) == me) {
					mine.add(view(a, true));
				} else if (Store.i(a, "transferedDentistId", 0) == me) {
					toMe.add(view(a, false));
				}
			}
			o.add("apps1", Store.arr(Store.page(mine, r.i("currentPage", 1), r.i("pageSize", 0))));
			o.add("apps2", Store.arr(Store.page(toMe, r.i("currentPage", 1), r.i("pageSize", 0))));
		} else if (path.equals("app/order/transferApps.do")) {
			transfer(r);
		} else if (path.equals("app/order/updateTransferAppsStatus.do")) {
			answerTransfer(r);
		} else {
			return null;
		}
		return o;
	}

	static int status(JsonObject a) {
		return Store.i(a, "appStatus", 0);
	}

	/** The dentist who has the patient: the referral's target once the patient took it. */
	static int inCharge(JsonObject a) {
		return status(a) == 8 ? Store.i(a, "transferedDentistId", 0) : Store.i(a, "dentistId", 0);
	}

	/** yyyy-MM-dd of the visit: the time slot's day, or the off-site visit's date. */
	String day(JsonObject a) {
		JsonObject arr = arrangment(a);
		String day = Store.s(arr, "day");
		if (day == null) {
			String t = Store.s(a, "treatment_time");
			day = t == null || t.length() < 10 ? "" : t.substring(0, 10);
		}
		return day;
	}

	private JsonObject arrangment(JsonObject a) {
		JsonObject arr = st.find("arrangements", Store.i(a, "arrId", -1));
		if (arr != null) {
			return arr.deepCopy();
		}
		return a.has("arrangment") ? a.getAsJsonObject("arrangment").deepCopy() : new JsonObject();
	}

	/** All appointments by visit day and start time (newest first when desc). */
	private List<JsonObject> sorted(final boolean desc) {
		List<JsonObject> all = new ArrayList<JsonObject>(st.t("apps"));
		Collections.sort(all, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				String ka = day(a) + " " + Store.s(arrangment(a), "startTime");
				String kb = day(b) + " " + Store.s(arrangment(b), "startTime");
				return desc ? kb.compareTo(ka) : ka.compareTo(kb);
			}
		});
		return all;
	}

	static boolean hidden(JsonObject a, String who) {
		return a.has("hiddenFor") && a.getAsJsonArray("hiddenFor").toString().contains("\"" + who + "\"");
	}

	/** The tab lists: type 0 pending, 1 finished (and the schedule, with date), 2 history. */
	private JsonArray list(Req r, String side, int me) {
		int type = r.i("type");
		String date = r.s("date");
		List<Integer> set = type == 0 ? Arrays.asList(0, 1)
				: type == 1 ? (side.equals("d") ? Arrays.asList(3, 7, 8, 9) : Arrays.asList(3, 5, 6, 7, 8, 9))
				: Arrays.asList(2, 4, 10, 11);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : sorted(type == 2)) {
			boolean mine = side.equals("d") ? inCharge(a) == me : Store.i(a, "clinicId", 0) == me;
			if (mine && set.contains(status(a)) && !hidden(a, side + me) && (Store.empty(date) || date.equals(day(a)))) {
				out.add(view(a, false));
			}
		}
		return Store.arr(Store.page(out, r.i("currentPage", 1), r.i("pageSize", 0)));
	}

	/**
	 * An appointment with its patient, time slot, record, clinic and dentist. With isTransfer the
	 * dentist is the one it was referred to (and dentistId says so).
	 */
	JsonObject view(JsonObject a, boolean isTransfer) {
		JsonObject v = a.deepCopy();
		v.remove("hiddenFor");
		v.add("arrangment", arrangment(a));
		JsonObject user = st.find("patients", Store.i(a, "uid", -1));
		v.add("user", user == null ? new JsonObject() : Store.pub(user));
		JsonObject rec = new JsonObject();
		rec.addProperty("id", Store.i(a, "id", 0));
		rec.addProperty("uid", Store.i(a, "uid", 0));
		rec.addProperty("sickDescp", Store.s(a, "sickDescp") == null ? "" : Store.s(a, "sickDescp"));
		rec.addProperty("sickImgs", Store.s(a, "sickImgs") == null ? "" : Store.s(a, "sickImgs"));
		rec.addProperty("item", Store.s(a, "appItem"));
		rec.addProperty("treatmentTime", day(a));
		v.add("medicalRecord", rec);
		v.add("clinic", Store.pub(st.clinic(Store.i(a, "clinicId", 0))));
		int did = isTransfer && a.has("transferedDentistId") ? Store.i(a, "transferedDentistId", 0) : Store.i(a, "dentistId", 0);
		JsonObject d = st.find("dentists", did);
		if (d == null) {
			d = new JsonObject();
			d.addProperty("descImgs", "");
		}
		v.add("dentist", Store.pub(d));
		v.addProperty("dentistId", did);
		return v;
	}

	/** Dentist: appType 1 from 0/1 to 3 (agree) or 4 (reject); appType 2 from 0 to 1 or 2. */
	private void byDentist(Req r) {
		JsonObject a = st.get("apps", r.i("appId"), "预约");
		int me = r.i("dentistId");
		if (inCharge(a) != me) {
			throw new Fail("无权操作该预约");
		}
		int to = r.i("status");
		int type = Store.i(a, "appType", 0);
		boolean ok = type == 1 ? (status(a) == 0 || status(a) == 1) && (to == 3 || to == 4)
				: type == 2 && status(a) == 0 && (to == 1 || to == 2);
		if (!ok) {
			throw new Fail("当前状态无法操作");
		}
		a.addProperty("appStatus", to);
		String what = to == 2 || to == 4 ? "拒绝" : "接受";
		st.msg("c" + Store.i(a, "clinicId", 0), 1, "牙医" + Store.dentistName(st.find("dentists", me)) + "已" + what + "患者"
				+ patient(a) + "的预约", about(a));
	}

	/** Clinic: appType 0 from 0 to 3; appType 1 from 0 to 1; appType 2 from 1 to 3. */
	private void byClinic(Req r) {
		JsonObject a = st.get("apps", r.i("appId"), "预约");
		if (Store.i(a, "clinicId", 0) != r.i("clinicId")) {
			throw new Fail("无权操作该预约");
		}
		int to = r.i("status");
		int type = Store.i(a, "appType", 0);
		boolean ok = type == 0 ? status(a) == 0 && to == 3
				: type == 1 ? status(a) == 0 && to == 1 : type == 2 && status(a) == 1 && to == 3;
		if (!ok) {
			throw new Fail("当前状态无法操作");
		}
		a.addProperty("appStatus", to);
		if (inCharge(a) > 0) {
			st.msg("d" + inCharge(a), 1, Store.s(st.clinic(Store.i(a, "clinicId", 0)), "name") + "已确认患者" + patient(a)
					+ "的预约", about(a));
		}
	}

	/** Hides a closed appointment (rejected, failed referral, done, expired) from one party's lists. */
	private void delete(Req r) {
		JsonObject a = st.get("apps", r.i("appId"), "预约");
		int d = r.i("dentistId", -1);
		String who = d != -1 ? "d" + d : "c" + r.i("clinicId");
		boolean party = d != -1 ? Store.i(a, "dentistId", 0) == d || Store.i(a, "transferedDentistId", 0) == d
				: Store.i(a, "clinicId", 0) == r.i("clinicId");
		if (!party) {
			throw new Fail("无权操作该预约");
		}
		if (!Arrays.asList(2, 4, 7, 9, 10, 11).contains(status(a))) {
			throw new Fail("当前状态无法删除");
		}
		if (!a.has("hiddenFor")) {
			a.add("hiddenFor", new JsonArray());
		}
		a.getAsJsonArray("hiddenFor").add(who);
	}

	/** The dentist refers a confirmed appointment whose deposit is paid to another dentist. */
	private void transfer(Req r) {
		JsonObject a = st.get("apps", r.i("appId"), "预约");
		int me = r.i("dentistId");
		JsonObject target = st.dentist(r.i("transferedDentistId"));
		if (Store.i(a, "dentistId", 0) != me) {
			throw new Fail("无权操作该预约");
		}
		if (target.get("id").getAsInt() == me) {
			throw new Fail("不能转诊给自己");
		}
		if (!Arrays.asList(3, 7, 9).contains(status(a)) || Store.i(a, "orderStatus", -1) != 1) {
			throw new Fail("当前状态，无法转诊");
		}
		a.addProperty("appStatus", 5);
		a.addProperty("transferedDentistId", target.get("id").getAsInt());
		st.msg("d" + target.get("id").getAsInt(), 2, "牙医" + Store.dentistName(st.find("dentists", me)) + "向您转诊了患者" + patient(a),
				about(a));
	}

	/** The referral's target agrees (6) or rejects (7). */
	private void answerTransfer(Req r) {
		JsonObject a = st.get("apps", r.i("appId"), "预约");
		int me = r.i("transferedDentistId");
		int to = r.i("status");
		if (Store.i(a, "transferedDentistId", 0) != me) {
			throw new Fail("无权操作该转诊");
		}
		if (status(a) != 5 || (to != 6 && to != 7)) {
			throw new Fail("当前状态无法操作");
		}
		a.addProperty("appStatus", to);
		st.msg("d" + Store.i(a, "dentistId", 0), 2, "牙医" + Store.dentistName(st.find("dentists", me)) + (to == 6 ? "已同意" : "已拒绝")
				+ "您对患者" + patient(a) + "的转诊", about(a));
	}

	private String patient(JsonObject a) {
		JsonObject p = st.find("patients", Store.i(a, "uid", -1));
		return p == null ? "" : Store.s(p, "nickname");
	}

	private static JsonObject about(JsonObject a) {
		JsonObject m = new JsonObject();
		m.addProperty("status", Store.s(a, "appStatus"));
		m.addProperty("appType", Store.s(a, "appType"));
		m.addProperty("appId", Store.s(a, "id"));
		m.addProperty("uid", Store.s(a, "uid"));
		m.addProperty("dentistId", Store.s(a, "dentistId"));
		m.addProperty("transferedDentistId", Store.s(a, "transferedDentistId"));
		return m;
	}
}
