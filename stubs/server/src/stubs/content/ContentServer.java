/*
 * Stands in for the shop's content server (the APPInterfaceServer that Constants.ACCESS_SERVICE_LINK
 * names), on 127.0.0.1. It answers the interface paths the app's services call from the JSON data
 * files in stubs/server/data/, serves the pictures and files that data names from
 * stubs/server/files/ (relative "files/.." and "page/.." values become urls on this server), and
 * keeps what the app posts: apns device reports and weibo oauth bindings.
 */
package stubs.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentServer {
	/** Interface paths by action 1..11 (Constants.INTERFACE_*); matched on the path's ending. */
	static final String[] PATHS = { "/hot/recommand.do", "/hot/pre.do", "/hot/dynamic.do", "/products.do",
			"/download/pic.do", "/community/link.do", "/service/custom.do", "/service/about.do", "/push.do",
			"/apns.do", "/weibo/authorization.do" };
	/** Data files answered whole or by version alone, for actions 1..6. */
	static final String[] MODULES = { "hot", "discount", "news", "products", "wallpapers", "community" };

	private final HttpServer server;
	private final File filesDir;
	private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
	private final List<JSONObject> apnsReports = new ArrayList<JSONObject>();
	private final List<JSONObject> oauthBindings = new ArrayList<JSONObject>();
	private int lastUid;

	private ContentServer(int port, File home) throws IOException {
		filesDir = new File(home, "files");
		load(new File(home, "data"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on 127.0.0.1:port (0 picks a free port) with stubs/server under the working directory. */
	public static ContentServer start(int port) throws IOException {
		return start(port, new File("stubs/server"));
	}

	public static ContentServer start(int port, File home) throws IOException {
		return new ContentServer(port, home);
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The accessLink value that points the app here. */
	public String link() {
		return "http://127.0.0.1:" + port() + "/APPInterfaceServer";
	}

	/** Reads every *.json of dir into the data, by file name (hot.json is "hot"). */
	public synchronized void load(File dir) throws IOException {
		try {
			for (File f : dir.listFiles()) {
				if (f.getName().endsWith(".json")) {
					data.put(f.getName().replace(".json", ""),
							new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The live data at a path such as "hot", "service/hotline" or "apns/grade"; changes show in later answers. */
	public synchronized JSONObject data(String path) throws JSONException {
		String[] p = path.split("/");
		JSONObject o = data.get(p[0]);
		for (int i = 1; i < p.length; i++) {
			o = o.getJSONObject(p[i]);
		}
		return o;
	}

	/** Raises the version at path (its ver, ver_soft or ver_grade) by one and returns it. */
	public synchronized int bump(String path) throws JSONException {
		JSONObject o = data(path);
		String key = o.has("ver_soft") ? "ver_soft" : o.has("ver_grade") ? "ver_grade" : "ver";
		int ver = o.optInt(key) + 1;
		o.put(key, ver);
		return ver;
	}

	/** Adds item to the list at path and raises its version; a push message gets that version. */
	public synchronized void addItem(String path, JSONObject item) throws JSONException {
		JSONObject o = data(path);
		for (Iterator<String> k = o.keys(); k.hasNext();) {
			Object v = o.get(k.next());
			if (v instanceof JSONArray) {
				((JSONArray) v).put(item);
				break;
			}
		}
		int ver = bump(path);
		if (path.equals("push")) {
			item.put("ver", ver);
		}
	}

	/** The request JSON last sent to an interface path, e.g. "/push.do"; null before any. */
	public synchronized JSONObject lastRequest(String path) {
		return requests.get(path);
	}

	/** Every apns device report received, as sent. */
	public synchronized List<JSONObject> apnsReports() {
		return new ArrayList<JSONObject>(apnsReports);
	}

	/** The current oauth binding of each weibo account, as sent plus its "uid". */
	public synchronized List<JSONObject> oauthBindings() {
		return new ArrayList<JSONObject>(oauthBindings);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
		String type = "application/json; charset=utf-8";
		byte[] body = null;
		try {
			if (path.contains("/files/")) {
				File f = new File(filesDir, path.substring(path.indexOf("/files/") + 7));
				if (f.isFile()) {
					body = Files.readAllBytes(f.toPath());
					type = f.getName().endsWith(".png") ? "image/png" : f.getName().endsWith(".html")
							? "text/html; charset=utf-8" : "application/octet-stream";
				}
			} else if (path.contains("/page/")) {
				String[] p = path.substring(path.indexOf("/page/") + 6).split("/");
				JSONObject item;
				synchronized (this) {
					item = find(data.get(p[0]), p[1]);
				}
				if (item != null) {
					String title = item.optString("title", item.optString("name"));
					body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
							+ title + "</h3><p>" + item.optString("desc") + "</p></body></html>")
							.getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				}
			} else {
				for (int i = 0; body == null && i < PATHS.length; i++) {
					if (path.endsWith(PATHS[i])) {
						body = answer(i + 1, request(ex.getRequestURI().getRawQuery()), base).toString()
								.getBytes(StandardCharsets.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	/** param = URL-encoded Base64 of the request JSON, as ProtocolBL.dataProcess sends it. */
	private static JSONObject request(String query) throws Exception {
		for (String pair : query.split("&")) {
			if (pair.startsWith("param=")) {
				String b64 = URLDecoder.decode(pair.substring(6), "utf-8");
				return new JSONObject(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
			}
		}
		throw new IllegalArgumentException("no param");
	}

	private synchronized JSONObject answer(int action, JSONObject req, String base) throws JSONException {
		requests.put(PATHS[action - 1], req);
		JSONObject rsp = new JSONObject();
		switch (action) {
		case 7: // 客服: three modules with their own versions
			rsp.put("business-phone", part(data("service/business-phone"), "ver", req.optInt("business-ver"), base));
			rsp.put("hotline", part(data("service/hotline"), "ver", req.optInt("custom-ver"), base));
			rsp.put("branchs", part(data("service/branchs"), "ver", req.optInt("branch-ver"), base));
			return rsp;
		case 8: // 关于本店 and the same branches
			rsp.put("body", part(data("about/body"), "ver", req.optInt("body-ver"), base));
			rsp.put("branchs", part(data("service/branchs"), "ver", req.optInt("branch-ver"), base));
			return rsp;
		case 9: // 推送: the newest message above the client's version for its place, else the version
			return push(req, base);
		case 10: // 手机状态: keep the report, answer the app's latest version and the rating
			apnsReports.add(req);
			rsp.put("isSuccess", 1).put("info", "ok");
			rsp.put("autopromotion", part(data("apns/autopromotion"), "ver_soft", req.optInt("ver_soft"), base));
			rsp.put("grade", part(data("apns/grade"), "ver_grade", req.optInt("ver_grade"), base));
			return rsp;
		case 11: // 微博授权: one uid per weibo account, used = 1 when it was bound before
			return oauth(req);
		default:
			return part(data(MODULES[action - 1]), "ver", req.optInt("ver"), base);
		}
	}

	private JSONObject push(JSONObject req, String base) throws JSONException {
		JSONObject push = data("push");
		JSONArray msgs = push.getJSONArray("messages");
		JSONObject pick = null;
		for (int i = 0; i < msgs.length(); i++) {
			JSONObject m = msgs.getJSONObject(i);
			if (m.optInt("ver") > req.optInt("ver") && (pick == null || m.optInt("ver") > pick.optInt("ver"))
					&& at(m, req, "pro") && at(m, req, "city")) {
				pick = m;
			}
		}
		return pick != null ? (JSONObject) resolve(pick, base) : new JSONObject().put("ver",
				Math.max(push.optInt("ver"), req.optInt("ver")));
	}

	/** A message for a place (pro, city) goes only there; an empty one goes everywhere. */
	private static boolean at(JSONObject msg, JSONObject req, String key) {
		return msg.optString(key).isEmpty() || msg.optString(key).equals(req.optString(key));
	}

	private JSONObject oauth(JSONObject req) throws JSONException {
		String type = req.optString("weibo_type"), user = req.optString("weibo_user_id");
		if (type.isEmpty() || user.isEmpty() || req.optString("oauth_token").isEmpty()) {
			return new JSONObject().put("ret", 0);
		}
		int uid = 0, used = 0;
		for (int i = 0; i < oauthBindings.size(); i++) {
			JSONObject b = oauthBindings.get(i);
			if (b.optString("weibo_type").equals(type) && b.optString("weibo_user_id").equals(user)) {
				uid = b.getInt("uid");
				used = 1;
				oauthBindings.remove(i);
				break;
			}
		}
		if (used == 0) {
			uid = ++lastUid;
		}
		oauthBindings.add(new JSONObject(req.toString()).put("uid", uid));
		return new JSONObject().put("ret", 1).put("uid", uid).put("used", used);
	}

	/** A module newer than the client's version goes whole, else only its version. */
	private static JSONObject part(JSONObject module, String verKey, int clientVer, String base)
			throws JSONException {
		int ver = module.optInt(verKey);
		return clientVer < ver ? (JSONObject) resolve(module, base) : new JSONObject().put(verKey, ver);
	}

	/** A copy with every "files/.." or "page/.." value made a url on this server. */
	private static Object resolve(Object v, String base) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v, copy = new JSONObject();
			for (Iterator<String> k = o.keys(); k.hasNext();) {
				String key = k.next();
				copy.put(key, resolve(o.get(key), base));
			}
			return copy;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, copy = new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				copy.put(resolve(a.get(i), base));
			}
			return copy;
		}
		if (v instanceof String && (((String) v).startsWith("files/") || ((String) v).startsWith("page/"))) {
			return base + v;
		}
		return v;
	}

	/** The object with this id anywhere in v (cats and products keep distinct ids). */
	private static JSONObject find(Object v, String id) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			if (id.equals(o.optString("id"))) {
				return o;
			}
			for (Iterator<String> k = o.keys(); k.hasNext();) {
				JSONObject f = find(o.get(k.next()), id);
				if (f != null) {
					return f;
				}
			}
		} else if (v instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) v).length(); i++) {
				JSONObject f = find(((JSONArray) v).get(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Starts on port args[0] (default 18080), data from args[1] (default stubs/server), and blocks. */
	public static void main(String[] args) throws Exception {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("content server: " + s.link());
		Thread.currentThread().join();
	}
}
