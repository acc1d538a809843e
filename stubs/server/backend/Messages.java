// Stand-in for the app's HTTP backend, which can't be had: messages (0 system, 1 appointment,
// 2 referral, 3 invite; the others are recorded by the areas that change things), the app
// version check and feedback. Uploaded files are served by BackendServer (app/file/getFile.do).
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;

class Messages implements BackendServer.Area {
	private final Store st;

	Messages(Store st) {
		this.st = st;
	}

	public JsonObject handle(String path, Req r) {
		JsonObject o = Store.ok();
		if (path.equals("app/msg/selectMsgs.do")) {
			int d = r.i("dentistId", -1);
			String me = d != -1 ? "d" + d : "c" + r.i("clinicId");
			String type = String.valueOf(r.i("type"));
			List<JsonObject> out = new ArrayList<JsonObject>();
			List<JsonObject> all = st.t("msgs");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject m = all.get(i);
				String to = Store.s(m, "to");
				if ((me.equals(to) || "all".equals(to)) && type.equals(Store.s(m, "type"))) {
					out.add(m);
				}
			}
			o.add("msgs", Store.arr(Store.page(out, r.i("currentPage", 1), r.i("pageSize", 0))));
		} else if (path.equals("app/msg/deleteMsg.do")) {
			st.t("msgs").remove(st.get("msgs", r.i("id"), "消息"));
		} else if (path.equals("app/version/selectVersion.do")) {
			JsonObject latest = null;
			for (JsonObject v : st.t("versions")) {
				if (String.valueOf(r.i("type")).equals(Store.s(v, "type"))) {
					latest = v;
				}
			}
			if (latest == null) {
				throw new Fail("暂无版本信息");
			}
			o.add("version", latest);
		} else if (path.equals("app/comments/insertComment.do")) {
			JsonObject f = new JsonObject();
			f.addProperty("mobile", r.need("mobile"));
			f.addProperty("content", r.need("content"));
			f.addProperty("addTime", Store.now());
			st.insert("feedback", f);
		} else {
			return null;
		}
		return o;
	}
}
