/*
 * Stands in for the Weibo servers, the sign-in and posting services of Sina Weibo (api.weibo.com)
 * and Tencent Weibo (open.t.qq.com), which can't be had here. A plain HTTP server on 127.0.0.1
 * whose paths mirror the real ones under a /sina or /tencent prefix, so that only the host part of
 * each URL changes. Each site has one account, signed in without a login page: the authorize page
 * redirects at once. Tokens are issued for the codes it gave out, and posts are kept for tests.
 *
 * The app's Constants fields that a test or the start points here (base = http://127.0.0.1:PORT):
 *   SINA_WEIBO_BIND_URL            = base + "/sina/oauth2/authorize"
 *   SINA_WEIBO_ACCESS_URL          = base + "/sina/oauth2/access_token"
 *   SINA_WEIBO_USER_INFO_URL       = base + "/sina/2/users/show.json"
 *   SINA_WEIBO_PUBLISH             = base + "/sina/2/statuses/update.json"
 *   SINA_WEIBO_PUBLISH_PIC         = base + "/sina/2/statuses/upload.json"
 *   TENCENT_WEIBO_AUTHORIZE_URL    = base + "/tencent/cgi-bin/oauth2/authorize"
 *   TENCENT_WEIBO_ACCESS_TOKEN_URL = base + "/tencent/cgi-bin/oauth2/access_token"
 *   TENCENT_WEIBO_USER_INFO_URL    = base + "/tencent/api/user/info"
 *   TENCENT_WEIBO_PUBLISH          = base + "/tencent/api/t/add"
 *   TENCENT_WEIBO_PUBLISH_PIC      = base + "/tencent/api/t/add_pic"
 *   TENCENT_WEIBO_PUBLISH_PIC_URL  = base + "/tencent/api/t/add_pic_url"
 */
package stubs.weibo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Hands out codes and tokens for one fixed account per site and checks only the codes and tokens
 * it issued itself, while ignoring app keys, secrets and most of the other parameters the real
 * Sina and Tencent services demand.
 */
public class WeiboServer {

    /** A post the server accepted. pic is null for a text post; picName is the file name or url. */
    public static class Post {
        public final String site, uid, text, picName, longitude, latitude;
        public final byte[] pic;
        public final long time;

        Post(String site, String uid, String text, String picName, byte[] pic, String longitude,
                String latitude, long time) {
            this.site = site;
            this.uid = uid;
            this.text = text;
            this.picName = picName;
            this.pic = pic;
            this.longitude = longitude;
            this.latitude = latitude;
            this.time = time;
        }
    }

    /** A signed-in account: what a code or a token stands for. */
    private static class Grant {
        final String site, uid, name;
        long expires;

        Grant(String site, String uid, String name, long expires) {
            this.site = site;
            this.uid = uid;
            this.name = name;
            this.expires = expires;
        }
    }

    public static final String SINA_UID = "1000001";
    public static final String SINA_NAME = "新浪用户";
    public static final String TENCENT_NAME = "tencent_user";
    public static final String TENCENT_NICK = "腾讯用户";
    /** Token lifetime in seconds. */
    public static final long EXPIRES_IN = 604800;

    /** The Tencent account's openid, new for each server. */
    public final String tencentOpenid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    private final HttpServer server;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<>();
    private final List<Post> posts = new CopyOnWriteArrayList<>();

    private WeiboServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static WeiboServer start(int port) throws IOException {
        return new WeiboServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the host part that replaces the real servers' in the Constants URLs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Every accepted post, oldest first. */
    public List<Post> getPosts() {
        return posts;
    }

    /** Makes an issued token expired, so its next call is refused as expired. */
    public void expire(String token) {
        tokens.get(token).expires = 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            String path = ex.getRequestURI().getPath();
            switch (path) {
            case "/sina/oauth2/authorize": sinaAuthorize(ex, p); break;
            case "/sina/oauth2/access_token": sinaAccessToken(ex, p); break;
            case "/sina/2/users/show.json": sinaUser(ex, p); break;
            case "/sina/2/statuses/update.json":
            case "/sina/2/statuses/upload.json": sinaPost(ex, p, files); break;
            case "/tencent/cgi-bin/oauth2/authorize": tencentAuthorize(ex, p); break;
            case "/tencent/cgi-bin/oauth2/access_token": tencentAccessToken(ex, p); break;
            case "/tencent/api/user/info": tencentUser(ex, p); break;
            case "/tencent/api/t/add":
            case "/tencent/api/t/add_pic":
            case "/tencent/api/t/add_pic_url": tencentPost(ex, p, files); break;
            default: reply(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- Sina ----

    private void sinaAuthorize(HttpExchange ex, Map<String, String> p) throws Exception {
        String redirect = p.get("redirect_uri");
        if (redirect == null || redirect.isEmpty()) {
            sinaError(ex, 400, 21322, "redirect_uri_mismatch");
            return;
        }
        Grant grant = new Grant("sina", SINA_UID, SINA_NAME, 0);
        if ("token".equals(p.get("response_type"))) {
            // implicit grant: the token rides on the redirect's fragment
            String token = issue(grant);
            redirect(ex, redirect + "#access_token=" + token + "&remind_in=" + EXPIRES_IN
                    + "&expires_in=" + EXPIRES_IN + "&uid=" + SINA_UID);
        } else {
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, grant);
            redirect(ex, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
        }
    }

    private void sinaAccessToken(HttpExchange ex, Map<String, String> p) throws Exception {
        // Only the code is checked here; client_id, client_secret, grant_type and redirect_uri,
        // which Sina's token endpoint requires, are ignored in this stub.
        Grant grant = p.get("code") == null ? null : codes.remove(p.get("code"));
        if (grant == null || !"sina".equals(grant.site)) {
            sinaError(ex, 400, 21325, "invalid_grant");
            return;
        }
        JSONObject o = new JSONObject();
        o.put("access_token", issue(grant));
        o.put("remind_in", String.valueOf(EXPIRES_IN));
        o.put("expires_in", EXPIRES_IN);
        o.put("uid", grant.uid);
        reply(ex, 200, "application/json", o.toString());
    }

    private void sinaUser(HttpExchange ex, Map<String, String> p) throws Exception {
        Grant grant = sinaGrant(ex, p);
        if (grant == null)
            return;
        // With no uid this stub shows the caller's own account and ignores screen_name, whereas
        // Sina itself requires one of uid or screen_name.
        String uid = p.get("uid") == null ? grant.uid : p.get("uid");
        if (!uid.equals(grant.uid)) {
            sinaError(ex, 400, 20003, "User does not exists!");
            return;
        }
        reply(ex, 200, "application/json", sinaUserJson(grant).toString());
    }

    private void sinaPost(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        Grant grant = sinaGrant(ex, p);
        if (grant == null)
            return;
        boolean upload = ex.getRequestURI().getPath().endsWith("upload.json");
        String text = p.get("status");
        if (text == null || text.isEmpty() || (upload && files.get("pic") == null)) {
            sinaError(ex, 400, 10016, "miss required parameter (" + (text == null || text.isEmpty() ? "status" : "pic") + ")");
            return;
        }
        if (repeated("sina", grant.uid, text)) {
            sinaError(ex, 400, 20019, "repeat content!");
            return;
        }
        Post post = new Post("sina", grant.uid, text, upload ? p.get("pic") : null, files.get("pic"),
                p.get("long"), p.get("lat"), System.currentTimeMillis());
        posts.add(post);
        JSONObject o = new JSONObject();
        o.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(post.time)));
        o.put("id", posts.size());
        o.put("idstr", String.valueOf(posts.size()));
        o.put("text", text);
        o.put("user", sinaUserJson(grant));
        reply(ex, 200, "application/json", o.toString());
    }

    private JSONObject sinaUserJson(Grant grant) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", Long.parseLong(grant.uid));
        o.put("idstr", grant.uid);
        o.put("screen_name", grant.name);
        o.put("name", grant.name);
        o.put("profile_image_url", baseUrl() + "/sina/" + grant.uid + "/50/0/1");
        return o;
    }

    /** The grant of the call's token (access_token parameter or "Authorization: OAuth2 T"), or null once refused. */
    private Grant sinaGrant(HttpExchange ex, Map<String, String> p) throws Exception {
        String token = p.get("access_token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.startsWith("OAuth2 "))
            token = auth.substring(7);
        Grant grant = token == null ? null : tokens.get(token);
        if (grant == null || !"sina".equals(grant.site)) {
            sinaError(ex, 401, 21332, "invalid_access_token");
            return null;
        }
        if (grant.expires < System.currentTimeMillis()) {
            sinaError(ex, 401, 21327, "expired_token");
            return null;
        }
        return grant;
    }

    private void sinaError(HttpExchange ex, int status, int code, String error) throws Exception {
        JSONObject o = new JSONObject();
        o.put("error", error);
        o.put("error_code", code);
        o.put("request", ex.getRequestURI().getPath().substring("/sina".length()));
        reply(ex, status, "application/json", o.toString());
    }

    // ---- Tencent ----

    private void tencentAuthorize(HttpExchange ex, Map<String, String> p) throws Exception {
        String redirect = p.get("redirect_uri");
        if (redirect == null || redirect.isEmpty()) {
            reply(ex, 400, "text/plain", "errorCode=3&errorMsg=redirect_uri is empty");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new Grant("tencent", tencentOpenid, TENCENT_NAME, 0));
        String openkey = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        redirect(ex, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + "&openid=" + tencentOpenid + "&openkey=" + openkey);
    }

    private void tencentAccessToken(HttpExchange ex, Map<String, String> p) throws Exception {
        // Only the code is checked; client_id, client_secret, grant_type and redirect_uri, which
        // Tencent's token endpoint requires, are ignored in this stub.
        Grant grant = p.get("code") == null ? null : codes.remove(p.get("code"));
        if (grant == null || !"tencent".equals(grant.site)) {
            reply(ex, 200, "text/plain", "errorCode=41&errorMsg=code is invalid");
            return;
        }
        String token = issue(grant);
        reply(ex, 200, "text/plain", "access_token=" + token + "&expires_in=" + EXPIRES_IN
                + "&refresh_token=" + UUID.randomUUID().toString().replace("-", "")
                + "&openid=" + grant.uid + "&name=" + grant.name + "&nick=" + TENCENT_NICK);
    }

    private void tencentUser(HttpExchange ex, Map<String, String> p) throws Exception {
        Grant grant = tencentGrant(ex, p);
        if (grant == null)
            return;
        JSONObject data = new JSONObject();
        data.put("name", grant.name);
        data.put("nick", TENCENT_NICK);
        data.put("openid", grant.uid);
        data.put("head", baseUrl() + "/tencent/head/" + grant.uid);
        tencentReply(ex, 0, 0, "ok", data);
    }

    private void tencentPost(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        Grant grant = tencentGrant(ex, p);
        if (grant == null)
            return;
        String path = ex.getRequestURI().getPath();
        String picName = path.endsWith("add_pic") ? p.get("pic") : path.endsWith("add_pic_url") ? p.get("pic_url") : "";
        String text = p.get("content");
        if (text == null || text.isEmpty() || picName == null) {
            tencentReply(ex, 1, 0, "param error", null);
            return;
        }
        if (repeated("tencent", grant.uid, text)) {
            tencentReply(ex, 4, 13, "repeat content", null);
            return;
        }
        Post post = new Post("tencent", grant.uid, text, picName.isEmpty() ? null : picName, files.get("pic"),
                p.get("longitude"), p.get("latitude"), System.currentTimeMillis());
        posts.add(post);
        JSONObject data = new JSONObject();
        data.put("id", String.valueOf(posts.size()));
        data.put("time", post.time / 1000);
        tencentReply(ex, 0, 0, "ok", data);
    }

    private Grant tencentGrant(HttpExchange ex, Map<String, String> p) throws Exception {
        // Only access_token and openid are checked; oauth_consumer_key, clientip, oauth_version
        // and scope, which Tencent's API calls require, are ignored in this stub.
        Grant grant = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
        if (grant == null || !"tencent".equals(grant.site) || !grant.uid.equals(p.get("openid"))) {
            tencentReply(ex, 3, 36, "check token error", null);
            return null;
        }
        if (grant.expires < System.currentTimeMillis()) {
            tencentReply(ex, 3, 37, "token expired", null);
            return null;
        }
        return grant;
    }

    private void tencentReply(HttpExchange ex, int ret, int errcode, String msg, JSONObject data) throws Exception {
        JSONObject o = new JSONObject();
        o.put("ret", ret);
        o.put("errcode", errcode);
        o.put("msg", msg);
        o.put("data", data == null ? JSONObject.NULL : data);
        reply(ex, 200, "application/json", o.toString());
    }

    // ---- common ----

    private String issue(Grant grant) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Grant(grant.site, grant.uid, grant.name, System.currentTimeMillis() + EXPIRES_IN * 1000));
        return token;
    }

    private boolean repeated(String site, String uid, String text) {
        for (Post post : posts) {
            if (post.site.equals(site) && post.uid.equals(uid) && post.text.equals(text))
                return true;
        }
        return false;
    }

    /** Query, url-encoded form and multipart/form-data fields into p; file parts into files (p keeps their file name). */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        in.transferTo(buf);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split
            String body = buf.toString(StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0)
                    continue;
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(name, bytes);
                    p.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            decodeForm(buf.toString(StandardCharsets.UTF_8), p);
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0)
            return null;
        int start = i + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static void decodeForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        reply(ex, 302, "text/plain", location);
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Starts on args[0] or 18081 and prints the Constants field → URL mapping. */
    public static void main(String[] args) throws IOException {
        WeiboServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("Weibo stand-in on " + s.baseUrl() + "/sina/... and " + s.baseUrl() + "/tencent/...");
    }
}
