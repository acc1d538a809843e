// Stand-in for the app's HTTP backend, which can't be had: its data, in memory, loaded from the
// seed file, with the small helpers every area uses (ids, captchas, files, messages, paging).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer.Fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
	final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** mobile -> {code, scope} of the last SMS captcha sent to it. */
	private final Map<String, String[]> captchas = new HashMap<String, String[]>();
	/** "d:<mobile>" / "c:<clinic name>" whose captcha was checked for a password reset. */
	final Set<String> verified = new HashSet<String>();
	private final Random random = new Random();
	private int nextId = 1;

	/** Loads the seed; a string "{d+N}" / "{d-N}" in it stands for the date N days from today. */
	Store(String seedPath) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(seedPath)), "UTF-8");
		Matcher m = Pattern.compile("\\{d([+-]\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, day(Integer.parseInt(m.group(1).replace("+", ""))));
		}
		m.appendTail(sb);
		JsonObject seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getKey().equals("files")) {
				for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
					files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
				}
				continue;
			}
			List<JsonObject> rows = t(e.getKey());
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
				nextId = Math.max(nextId, i(row.getAsJsonObject(), "id", 0) + 1);
			}
		}
	}

	// ---- tables ----

	List<JsonObject> t(String table) {
		List<JsonObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	JsonObject find(String table, int id) {
		for (JsonObject o : t(table)) {
			if (i(o, "id", -1) == id) {
				return o;
			}
		}
		return null;
	}

	JsonObject get(String table, int id, String what) {
		JsonObject o = find(table, id);
		if (o == null) {
			throw new Fail(what + "不存在");
		}
		return o;
	}

	/** The first row whose field equals value (compared as strings), or null. */
	JsonObject first(String table, String key, String value) {
		for (JsonObject o : t(table)) {
			if (value != null && value.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	/** Rows whose integer field equals value. */
	List<JsonObject> where(String table, String key, int value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : t(table)) {
			if (i(o, key, Integer.MIN_VALUE) == value) {
				out.add(o);
			}
		}
		return out;
	}

	JsonObject insert(String table, JsonObject row) {
		row.addProperty("id", nextId++);
		t(table).add(row);
		return row;
	}

	/** A copy without what the app must not get back (passwords, the wallet). */
	static JsonObject pub(JsonObject row) {
		JsonObject o = row.deepCopy();
		o.remove("pwd");
		o.remove("walletPwd");
		o.remove("remainMoney");
		return o;
	}

	// ---- values ----

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", 0);
		o.addProperty("msg", "成功");
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int i(JsonObject o, String key, int def) {
		String v = s(o, key);
		return v == null || v.length() == 0 ? def : (int) Double.parseDouble(v);
	}

	static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v == null || v.length() == 0 ? 0 : Double.parseDouble(v);
	}

	static boolean empty(String v) {
		return v == null || v.trim().length() == 0;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static JsonArray arr(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	/** Page `page` (1-based; 0 counts as the first) of `size` rows; size 0 gives all. */
	static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
		if (size <= 0) {
			return rows;
		}
		int from = Math.max(page, 1) * size - size;
		return new ArrayList<JsonObject>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** yyyy-MM-dd of today plus offset days. */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	// ---- SMS captchas (the log stands in for the SMS) ----

	void issue(String mobile, String scope) {
		if (empty(mobile) || !mobile.matches("\\d{11}")) {
			throw new Fail("手机号码格式不正确");
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		captchas.put(mobile, new String[] { code, scope });
		System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code + " (" + scope + ")");
	}

	/** Checks the captcha sent to mobile for scope; used() drops it once the request has done its work. */
	void check(String mobile, String scope, String code) {
		String[] c = captchas.get(mobile);
		if (c == null || !c[1].equals(scope) || !c[0].equals(code)) {
			throw new Fail("验证码错误");
		}
	}

	void used(String mobile) {
		captchas.remove(mobile);
	}

	String lastCaptcha(String mobile) {
		String[] c = captchas.get(mobile);
		return c == null ? null : c[0];
	}

	// ---- files ----

	/** Keeps an upload under a new URL-safe name, with the original's extension. */
	String saveFile(String original, byte[] data) {
		Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(original);
		String name = UUID.randomUUID().toString().replace("-", "") + (m.find() ? "." + m.group(1).toLowerCase(Locale.US) : "");
		files.put(name, data);
		return name;
	}

	static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	// ---- people ----

	JsonObject dentist(int id) {
		return get("dentists", id, "牙医");
	}

	JsonObject clinic(int id) {
		return get("clinics", id, "诊所");
	}

	static String dentistName(JsonObject d) {
		return d == null ? "" : s(d, "realname");
	}

	static void checkPwd(JsonObject account, String pwd, String msg) {
		String stored = s(account, "pwd");
		if (stored == null || pwd == null || !stored.equalsIgnoreCase(pwd)) {
			throw new Fail(msg);
		}
	}

	// ---- messages ----

	/**
	 * Records a message for "d<id>" / "c<id>" (the same fields a push would carry).
	 * about holds status, appType, appId, inviteId, uid, dentistId, transferedDentistId.
	 */
	void msg(String to, int type, String title, JsonObject about) {
		JsonObject m = new JsonObject();
		m.addProperty("to", to);
		m.addProperty("type", String.valueOf(type));
		m.addProperty("title", title);
		m.addProperty("sendTime", now().substring(0, 16));
		for (Map.Entry<String, JsonElement> e : about.entrySet()) {
			if (!e.getValue().isJsonNull()) {
				m.addProperty(e.getKey(), e.getValue().getAsString());
			}
		}
		insert("msgs", m);
		System.out.println("[backend] message to " + to + ": " + title);
	}
}
