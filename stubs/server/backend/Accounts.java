// Stand-in for the app's HTTP backend, which can't be had: accounts (login, registration, SMS
// captchas, password reset and change) and the region lists the registration screens use.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;

class Accounts implements BackendServer.Area {
	private final Store st;

	Accounts(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		if (path.equals("app/dentist/login.do")) {
			JsonObject d = st.first("dentists", "mobile", r.need("mobile"));
			if (d == null) {
				throw new Fail("该手机号尚未注册");
			}
			Store.checkPwd(d, r.s("pwd"), "密码错误");
			JsonObject o = Store.ok();
			o.add("dentist", Store.pub(d));
			o.addProperty("hasArr", st.where("arrangements", "dentistId", Store.i(d, "id", 0)).isEmpty() ? 0 : 1);
			return o;
		}
		if (path.equals("app/clinic/login.do")) {
			JsonObject c = st.first("clinics", "name", r.need("name"));
			if (c == null) {
				throw new Fail("该诊所尚未注册");
			}
			Store.checkPwd(c, r.s("pwd"), "密码错误");
			JsonObject o = Store.ok();
			o.add("clinic", Store.pub(c));
			o.addProperty("hasItem", st.where("clinicItems", "clinicId", Store.i(c, "id", 0)).isEmpty() ? 0 : 1);
			return o;
		}
		if (path.equals("app/dentist/getCaptcha.do")) {
			String mobile = r.need("mobile");
			if (st.first("dentists", "mobile", mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			st.issue(mobile, "register");
			return Store.ok();
		}
		if (path.equals("app/dentist/regeist.do")) {
			return dentistRegister(r);
		}
		if (path.equals("app/clinic/regeist.do")) {
			return clinicRegister(r);
		}
		if (path.equals("app/dentist/getBackPwdCapacha.do")) {
			String mobile = r.need("mobile");
			if (st.first("dentists", "mobile", mobile) == null) {
				throw new Fail("该手机号尚未注册");
			}
			st.issue(mobile, "reset");
			return Store.ok();
		}
		if (path.equals("app/dentist/getBackPwd.do")) {
			String mobile = r.need("mobile");
			st.check(mobile, "reset", r.need("capacha"));
			st.verified.add("d:" + mobile);
			st.used(mobile);
			return Store.ok();
		}
		if (path.equals("app/dentist/setNewPwd.do")) {
			String mobile = r.need("mobile");
			JsonObject d = st.first("dentists", "mobile", mobile);
			if (d == null || !st.verified.contains("d:" + mobile)) {
				throw new Fail("请先验证手机号");
			}
			setNew(d, r);
			st.verified.remove("d:" + mobile);
			return Store.ok();
		}
		if (path.equals("app/clinic/getBackPwdCapacha.do")) {
			String mobile = r.need("mobile");
			JsonObject c = st.first("clinics", "name", r.need("name"));
			if (c == null || !mobile.equals(Store.s(c, "clinic_mobile"))) {
				throw new Fail("诊所名称与手机号不匹配");
			}
			st.issue(mobile, "reset:" + r.need("name"));
			return Store.ok();
		}
		if (path.equals("app/clinic/getBackPwd.do")) {
			st.check(r.need("mobile"), "reset:" + r.need("name"), r.need("capacha"));
			st.verified.add("c:" + r.need("name"));
			st.used(r.need("mobile"));
			return Store.ok();
		}
		if (path.equals("app/clinic/setNewPwd.do")) {
			String name = r.need("name");
			JsonObject c = st.first("clinics", "name", name);
			if (c == null || !st.verified.contains("c:" + name)) {
				throw new Fail("请先验证手机号");
			}
			setNew(c, r);
			st.verified.remove("c:" + name);
			return Store.ok();
		}
		if (path.equals("app/dentist/modifyPwd.do") || path.equals("app/clinic/modifyPwd.do")) {
			JsonObject who = path.startsWith("app/dentist/") ? st.dentist(r.i("dentistId")) : st.clinic(r.i("clinicId"));
			Store.checkPwd(who, r.s("pwd"), "原密码错误");
			who.addProperty("pwd", r.need("newPwd"));
			return Store.ok();
		}
		if (path.equals("app/region/selectProvince.do")) {
			JsonObject o = Store.ok();
			o.add("province", Store.arr(regions("0")));
			return o;
		}
		if (path.equals("app/region/selectCityAndDistrict.do")) {
			JsonObject o = Store.ok();
			o.add("cityAndDistrict", Store.arr(regions(r.need("fRegionid"))));
			return o;
		}
		if (path.equals("app/region/selectCityInfo.do")) {
			JsonObject c = st.first("regions", "fRegionid", String.valueOf(r.i("fRegionid")));
			if (c == null) {
				throw new Fail("地区不存在");
			}
			JsonObject city = new JsonObject();
			city.addProperty("fRegionid", Store.i(c, "fRegionid", 0));
			city.addProperty("fPregionid", Store.i(c, "fPregionid", 0));
			city.addProperty("fRegiongrade", Store.i(c, "fRegiongrade", 0));
			city.addProperty("fLocalname", Store.s(c, "fLocalname"));
			city.addProperty("fRegionpath", Store.s(c, "fRegionpath"));
			JsonObject o = Store.ok();
			o.add("city", city);
			return o;
		}
		return null;
	}

	private JsonObject dentistRegister(Req r) {
		String mobile = r.need("mobile");
		if (st.first("dentists", "mobile", mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		st.check(mobile, "register", r.need("capacha"));
		JsonObject d = new JsonObject();
		d.addProperty("mobile", mobile);
		d.addProperty("pwd", r.need("pwd"));
		d.addProperty("realname", r.need("realname"));
		d.addProperty("careerLicenseNum", r.need("careerLicenseNum"));
		d.addProperty("province", region(r.need("province")));
		d.addProperty("city", region(r.need("city")));
		d.addProperty("district", 0);
		d.addProperty("sex", -1);
		for (String k : new String[] { "avatar", "careerLicenseImg", "descImgs", "descp", "speciality", "technicalTitle", "major" }) {
			d.addProperty(k, "");
		}
		d.addProperty("cured_num", 0);
		d.addProperty("dentist_level", 0);
		d.addProperty("diagnoseFee", 0.0);
		d.addProperty("status", 0);
		d.addProperty("inittime", Store.now());
		d.addProperty("remainMoney", 0.0);
		st.insert("dentists", d);
		st.used(mobile);
		return Store.ok();
	}

	private JsonObject clinicRegister(Req r) {
		String name = r.need("name");
		if (st.first("clinics", "name", name) != null) {
			throw new Fail("该诊所名称已注册");
		}
		JsonObject c = new JsonObject();
		c.addProperty("name", name);
		c.addProperty("pwd", r.need("pwd"));
		c.addProperty("phone", r.need("phone"));
		c.addProperty("clinic_mobile", r.need("clinic_mobile"));
		c.addProperty("sanitationLicenseNum", r.need("sanitationLicenseNum"));
		c.addProperty("province", region(r.s("provicne") != null ? r.s("provicne") : r.need("province")));
		c.addProperty("city", region(r.need("city")));
		c.addProperty("district", 0);
		for (String k : new String[] { "address", "serviceTime", "imgs", "avatar", "licenseImg", "faxRegeistLicense",
				"sanitationRegeistLicense", "descp" }) {
			c.addProperty(k, "");
		}
		c.addProperty("lon", 0.0);
		c.addProperty("lat", 0.0);
		c.addProperty("status", 0);
		c.addProperty("clinic_level", 0);
		c.addProperty("remainMoney", 0.0);
		st.insert("clinics", c);
		return Store.ok();
	}

	/** A region id the app sent back, checked against the region list. */
	private int region(String id) {
		if (st.first("regions", "fRegionid", id) == null) {
			throw new Fail("请选择所在地区");
		}
		return Integer.parseInt(id);
	}

	private void setNew(JsonObject account, Req r) {
		String pwd1 = r.need("pwd1");
		if (!pwd1.equals(r.need("pwd2"))) {
			throw new Fail("两次输入的密码不一致");
		}
		account.addProperty("pwd", pwd1);
	}

	private List<JsonObject> regions(String parent) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : st.t("regions")) {
			if (parent.equals(Store.s(o, "fPregionid"))) {
				out.add(o);
			}
		}
		return out;
	}
}
