// Stand-in for the app's HTTP backend, which can't be had: a small in-memory server on a loopback
// port. The app reaches it through http.proxyHost/http.proxyPort; it serves by the path after
// /yayi-dentist/ (with // collapsed), whatever host the app named.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	/** A refusal: answered as {errCode:1, msg}. */
	public static class Fail extends RuntimeException {
		public Fail(String msg) {
			super(msg);
		}
	}

	/** One request: `info` (JSON) and the other parameters from the query, a form body or multipart fields. */
	public static class Req {
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		final Map<String, List<String>> files = new HashMap<String, List<String>>();
		JsonObject info = new JsonObject();

		void add(Map<String, List<String>> map, String name, String value) {
			List<String> list = map.get(name);
			if (list == null) {
				list = new ArrayList<String>();
				map.put(name, list);
			}
			list.add(value);
		}

		/** A value from info, else from the plain parameters; null when absent. */
		String s(String key) {
			JsonElement e = info.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			List<String> list = params.get(key);
			return list == null ? null : list.get(0);
		}

		String need(String key) {
			String v = s(key);
			if (v == null || v.trim().length() == 0) {
				throw new Fail("缺少参数：" + key);
			}
			return v.trim();
		}

		int i(String key) {
			return (int) Double.parseDouble(need(key));
		}

		int i(String key, int def) {
			String v = s(key);
			return v == null || v.length() == 0 ? def : (int) Double.parseDouble(v);
		}

		double d(String key) {
			return Double.parseDouble(need(key));
		}

		JsonObject obj(String key) {
			JsonElement e = info.get(key);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		/** Stored names of the files uploaded under this part name (empty when none). */
		List<String> files(String name) {
			List<String> list = files.get(name);
			return list == null ? new ArrayList<String>() : list;
		}
	}

	interface Area {
		/** The response for this path, or null when the path isn't this area's. */
		JsonObject handle(String path, Req r);
	}

	private static final String PREFIX = "/yayi-dentist/";
	private final Store store;
	private final List<Area> areas = new ArrayList<Area>();
	private HttpServer server;

	private BackendServer(Store store) {
		this.store = store;
		areas.add(new Accounts(store));
		areas.add(new Profiles(store));
		areas.add(new Appointments(store));
		areas.add(new Schedules(store));
		areas.add(new Wallet(store));
		areas.add(new Messages(store));
	}

	/** Starts on 127.0.0.1 with the seed at stubs/server/seed.json (relative to the working directory). */
	public static BackendServer start() throws IOException {
		return start("stubs/server/seed.json");
	}

	public static BackendServer start(String seedPath) throws IOException {
		final BackendServer b = new BackendServer(new Store(seedPath));
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		b.server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				b.serve(ex);
			}
		});
		b.server.start();
		System.out.println("[backend] listening on 127.0.0.1:" + b.port());
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS captcha sent to this mobile (also printed to the log), or null. */
	public String lastCaptcha(String mobile) {
		synchronized (store) {
			return store.lastCaptcha(mobile);
		}
	}

	/** The stored rows of a table (dentists, clinics, apps, invites, msgs, ...): live, edits take effect. */
	public List<JsonObject> rows(String table) {
		synchronized (store) {
			return store.t(table);
		}
	}

	/** One stored row by id, or null: live, e.g. row("apps", 413).addProperty("appStatus", 8). */
	public JsonObject row(String table, int id) {
		synchronized (store) {
			return store.find(table, id);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		System.out.println("[backend] " + ex.getRequestMethod() + " " + path);
		try {
			if (!path.startsWith(PREFIX)) {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				return;
			}
			path = path.substring(PREFIX.length());
			Req r = new Req();
			synchronized (store) {
				parse(ex, r);
				if (path.equals("app/file/getFile.do")) {
					String name = r.s("filename");
					byte[] data = name == null ? null : store.files.get(name);
					if (data == null) {
						send(ex, 404, "text/plain", "no such file".getBytes("UTF-8"));
					} else {
						send(ex, 200, Store.contentType(name), data);
					}
					return;
				}
				JsonObject out = null;
				try {
					for (Area a : areas) {
						out = a.handle(path, r);
						if (out != null) {
							break;
						}
					}
				} catch (Fail f) {
					out = new JsonObject();
					out.addProperty("errCode", 1);
					out.addProperty("msg", f.getMessage());
					System.out.println("[backend]   refused: " + f.getMessage());
				}
				if (out == null) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes("UTF-8"));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads the query string and the body (form or multipart) into r; info is parsed as JSON. */
	private void parse(HttpExchange ex, Req r) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery(), r);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && body.length > 0) {
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, "UTF-8"), r);
			} else if (type.startsWith("multipart/form-data")) {
				Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				if (m.find()) {
					parseMultipart(body, m.group(1), r);
				}
			}
		}
		String info = r.s("info");
		if (info != null && info.length() > 0) {
			JsonElement e = JsonParser.parseString(info);
			if (e.isJsonObject()) {
				r.info = e.getAsJsonObject();
			}
		}
	}

	private void parseForm(String raw, Req r) throws UnsupportedEncodingException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			r.add(r.params, name, value);
		}
	}

	private void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] blank = "\r\n\r\n".getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					r.add(r.files, name, store.saveFile(filename, content));
				} else {
					r.add(r.params, name, new String(content, "UTF-8"));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
