// Stand-in for the app's HTTP backend, which can't be had: dentist and clinic profiles, service
// items (catalogue, dentist's, clinic's priced ones), a clinic's resident dentists, comments and
// the dentist search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Profiles implements BackendServer.Area {
	private final Store st;

	Profiles(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		JsonObject o = Store.ok();
		if (path.equals("app/dentist/selectDentistById.do")) {
			o.add("dentist", Store.pub(st.dentist(r.i("dentistId"))));
		} else if (path.equals("app/clinic/selectClinicById.do")) {
			o.add("clinic", Store.pub(st.clinic(r.i("clinicId"))));
		} else if (path.equals("app/dentist/modifyInfo.do")) {
			o.add("dentist", Store.pub(modifyDentist(r)));
		} else if (path.equals("app/clinic/modifyInfo.do")) {
			o.add("clinic", Store.pub(modifyClinic(r)));
		} else if (path.equals("app/dentistItems/selectAdvanceItems.do")) {
			o.add("items", Store.arr(st.t("items")));
		} else if (path.equals("app/dentistItems/selectDentistItems.do")) {
			o.add("items", Store.arr(dentistItems(st.dentist(r.i("dentistId")))));
		} else if (path.equals("app/clinic/selectClinicItems.do")) {
			o.add("items", Store.arr(st.where("clinicItems", "clinicId", st.clinic(r.i("clinicId")).get("id").getAsInt())));
		} else if (path.equals("app/clinic/addClinicItems.do")) {
			JsonObject item = new JsonObject();
			item.addProperty("clinicId", Store.i(st.clinic(r.i("clinicId")), "id", 0));
			item.addProperty("name", r.need("name"));
			double price = r.d("price");
			if (price < 0) {
				throw new Fail("价格不正确");
			}
			item.addProperty("price", price);
			item.addProperty("unit", r.need("unit"));
			st.insert("clinicItems", item);
		} else if (path.equals("app/clinicDentist/addClinicDentist.do")) {
			addClinicDentist(r);
		} else if (path.equals("app/clinicDentist/selectClinicDentist.do")) {
			o.add("clinicDentists", Store.arr(st.where("clinicDentists", "clinicId", r.i("clinicId"))));
		} else if (path.equals("app/dentist/selectFirstDentistCommentById.do")) {
			firstComment(r, o);
		} else if (path.equals("app/dentist/selectDentistCommentById.do")) {
			List<JsonObject> list = comments("dentistId", Collections.singleton(st.dentist(r.i("dentistId")).get("id").getAsInt()));
			o.add("userCommentList", Store.arr(Store.page(list, r.i("page", 0) + 1, 10)));
		} else if (path.equals("app/comment/selectComments.do")) {
			List<JsonObject> list = comments("clinicId", Collections.singleton(st.clinic(r.i("clinicId")).get("id").getAsInt()));
			o.add("userCommentList", Store.arr(Store.page(list, r.i("currentPage", 1), r.i("pageSize", 10))));
		} else if (path.equals("app/dentist/selectDentistByCondition.do")) {
			o.add("dentists", Store.arr(Store.page(searchDentists(r), r.i("currentPage", 1), r.i("pageSize", 10))));
		} else {
			return null;
		}
		return o;
	}

	/** Every catalogue item; id is the dentist's item id, or -1 where the dentist hasn't that item. */
	List<JsonObject> dentistItems(JsonObject dentist) {
		int did = dentist.get("id").getAsInt();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : st.t("items")) {
			JsonObject mine = dentistItem(did, c.get("id").getAsInt());
			JsonObject row = new JsonObject();
			row.addProperty("id", mine == null ? -1 : mine.get("id").getAsInt());
			row.addProperty("itemsId", c.get("id").getAsInt());
			row.addProperty("item", Store.s(c, "name"));
			row.addProperty("name", Store.s(c, "name"));
			row.addProperty("itemLevel", mine == null ? 1 : Store.i(mine, "itemLevel", 1));
			row.addProperty("isChecked", mine == null ? 0 : 1);
			row.addProperty("dentistId", did);
			out.add(row);
		}
		return out;
	}

	private JsonObject dentistItem(int dentistId, int itemsId) {
		for (JsonObject di : st.where("dentistItems", "dentistId", dentistId)) {
			if (Store.i(di, "itemsId", -1) == itemsId) {
				return di;
			}
		}
		return null;
	}

	private JsonObject modifyDentist(Req r) {
		JsonObject in = r.obj("dentist");
		JsonObject d = st.dentist(Store.i(in, "id", -1));
		int sex = Store.i(in, "sex", Store.i(d, "sex", -1));
		if (in.has("sex") && sex != 0 && sex != 1) {
			throw new Fail("请选择性别");
		}
		d.addProperty("sex", sex);
		for (String k : new String[] { "realname", "technicalTitle", "descp" }) {
			if (!Store.empty(Store.s(in, k))) {
				d.addProperty(k, Store.s(in, k));
			}
		}
		if (!r.files("img").isEmpty()) {
			d.addProperty("avatar", r.files("img").get(0));
		}
		if (!r.files("careerLicenseImg").isEmpty()) {
			d.addProperty("careerLicenseImg", r.files("careerLicenseImg").get(0));
		}
		if (!r.files("desc_imgs").isEmpty()) {
			d.addProperty("descImgs", join(r.files("desc_imgs")));
		}
		JsonElement special = r.info.get("specialInfo");
		if (special != null && special.isJsonArray()) {
			setItems(d, special.getAsJsonArray());
		}
		return d;
	}

	/**
	 * Replaces the dentist's items by those sent: a row counts when isChecked is 1, or when
	 * isChecked is absent and its id isn't -1. The catalogue id is itemsId.
	 */
	private void setItems(JsonObject d, JsonArray sent) {
		int did = d.get("id").getAsInt();
		List<JsonObject> keep = new ArrayList<JsonObject>();
		List<String> names = new ArrayList<String>();
		for (JsonElement e : sent) {
			JsonObject p = e.getAsJsonObject();
			boolean chosen = p.has("isChecked") ? Store.i(p, "isChecked", 0) == 1 : Store.i(p, "id", -1) != -1;
			JsonObject cat = st.find("items", Store.i(p, "itemsId", -1));
			if (!chosen || cat == null) {
				continue;
			}
			JsonObject mine = dentistItem(did, cat.get("id").getAsInt());
			if (mine == null) {
				mine = new JsonObject();
				mine.addProperty("dentistId", did);
				mine.addProperty("itemsId", cat.get("id").getAsInt());
				mine.addProperty("itemLevel", Math.max(1, Store.i(p, "itemLevel", 1)));
				st.insert("dentistItems", mine);
			}
			keep.add(mine);
			names.add(Store.s(cat, "name"));
		}
		for (JsonObject di : st.where("dentistItems", "dentistId", did)) {
			if (!keep.contains(di)) {
				st.t("dentistItems").remove(di);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(sb.length() == 0 ? "" : "、").append(n);
		}
		d.addProperty("speciality", sb.toString());
	}

	private JsonObject modifyClinic(Req r) {
		JsonObject c = st.clinic(r.i("id"));
		String time = r.s("serviceTime");
		if (time != null && (!time.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}") || time.substring(0, 5).compareTo(time.substring(6)) >= 0)) {
			throw new Fail("营业时间不正确");
		}
		for (String k : new String[] { "phone", "descp", "address" }) {
			if (!Store.empty(r.s(k))) {
				c.addProperty(k, r.s(k));
			}
		}
		for (String k : new String[] { "lon", "lat" }) {
			if (r.s(k) != null) {
				c.addProperty(k, r.d(k));
			}
		}
		if (time != null) {
			c.addProperty("serviceTime", time);
		}
		if (!r.files("img").isEmpty()) {
			c.addProperty("imgs", join(r.files("img")));
			c.addProperty("avatar", r.files("img").get(0));
		}
		String[][] licences = { { "img1", "licenseImg" }, { "img2", "faxRegeistLicense" }, { "img3", "sanitationRegeistLicense" } };
		for (String[] l : licences) {
			if (!r.files(l[0]).isEmpty()) {
				c.addProperty(l[1], r.files(l[0]).get(0));
			}
		}
		return c;
	}

	private void addClinicDentist(Req r) {
		JsonObject in = r.obj("clinicDentist");
		JsonObject cd = new JsonObject();
		cd.addProperty("clinicId", Store.i(st.clinic(Store.i(in, "clinicId", -1)), "id", 0));
		for (String k : new String[] { "realname", "technicalTitle", "mobile", "descp" }) {
			if (Store.empty(Store.s(in, k))) {
				throw new Fail("请完善牙医资料");
			}
			cd.addProperty(k, Store.s(in, k));
		}
		cd.addProperty("sex", Store.i(in, "sex", 0));
		cd.addProperty("avatar", r.files("head").isEmpty() ? "" : r.files("head").get(0));
		cd.addProperty("careerLicenseImg", r.files("career_license").isEmpty() ? "" : r.files("career_license").get(0));
		cd.addProperty("desc_img", join(r.files("desc_imgs")));
		cd.addProperty("descImgs", join(r.files("desc_imgs")));
		st.insert("clinicDentists", cd);
	}

	/**
	 * The newest comment with the total count, the dentist's items and speciality. With type 1 the
	 * id sent as dentistId is a clinic's: only that clinic's newest comment with the count.
	 */
	private void firstComment(Req r, JsonObject o) {
		boolean clinic = r.i("type", 0) == 1;
		JsonObject d = clinic ? st.clinic(r.i("dentistId")) : st.dentist(r.i("dentistId"));
		List<JsonObject> list = comments(clinic ? "clinicId" : "dentistId", Collections.singleton(d.get("id").getAsInt()));
		if (!list.isEmpty()) {
			JsonObject first = list.get(0).deepCopy();
			first.addProperty("countComment", list.size());
			o.add("userCommentList", first);
		}
		if (!clinic) {
			o.add("dentistItems", Store.arr(dentistItems(d)));
			o.addProperty("special", Store.s(d, "speciality"));
		}
	}

	/** Comments whose key (dentistId or clinicId) is among ids, newest first. */
	private List<JsonObject> comments(String key, Set<Integer> ids) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : st.t("comments")) {
			if (ids.contains(Store.i(c, key, -1)) && Store.i(c, "type", 0) == (key.equals("clinicId") ? 1 : 0)) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.s(b, "commentTime").compareTo(Store.s(a, "commentTime"));
			}
		});
		return out;
	}

	private List<JsonObject> searchDentists(Req r) {
		String name = r.s("realname");
		int province = r.i("province", -1);
		int city = r.i("city", -1);
		int itemId = r.i("itemId", -1);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : st.t("dentists")) {
			int id = d.get("id").getAsInt();
			if ((name != null && !Store.s(d, "realname").contains(name))
					|| (province != -1 && Store.i(d, "province", 0) != province)
					|| (city != -1 && Store.i(d, "city", 0) != city)
					|| (itemId != -1 && dentistItem(id, itemId) == null)) {
				continue;
			}
			JsonObject row = Store.pub(d);
			row.addProperty("level", Store.i(d, "dentist_level", 0));
			out.add(row);
		}
		return out;
	}

	private static String join(List<String> names) {
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(sb.length() == 0 ? "" : ",").append(n);
		}
		return sb.toString();
	}
}
