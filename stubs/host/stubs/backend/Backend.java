// Stand-in for the school's server that the kindergarten app (com.solbero.jyb) talks to: login, SMS codes, tokens, user info and children, kept in memory and seeded from data.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1. Every app route answers HTTP 200 with
 * {"code":200,"msg":"success","data":...}; errors are HTTP 200 with another code and msg; an
 * unknown route is HTTP 404. Routes are a table of method + path pattern ({vars}) + handler.
 * Routes whose path contains /unAccess/ and routes added with {@link #open} need no token; all
 * others take the user from the "token" request header.
 */
public final class Backend {

    public static final int OK = 200, WRONG = 8, UNAUTHORIZED = 401, BAD_REQUEST = 500;
    static final String EXPIRED = "登录已过期，请重新登录";
    static final long TOKEN_SECONDS = 7200, REFRESH_SECONDS = 30L * 24 * 3600;
    static final long SMS_RESEND_SECONDS = 60, SMS_VALID_SECONDS = 300;
    static final String DEFAULT_USER_TYPE = "300403"; // parent, as the app sends it
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A non-success answer: sent as HTTP 200 with this code and msg. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;
        public ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    public interface Handler { Object handle(Req r); }

    /** One request as a handler sees it. */
    public static final class Req {
        public final String method, path, token;
        public final Map<String, String> vars;
        public final Map<String, List<String>> query;
        public final JsonElement body;   // JsonNull when the body is empty
        public JsonObject user;          // null on open routes without a valid token

        Req(String method, String path, String token, Map<String, String> vars,
            Map<String, List<String>> query, JsonElement body) {
            this.method = method; this.path = path; this.token = token;
            this.vars = vars; this.query = query; this.body = body;
        }
        public String var(String name) { return vars.get(name); }
        public String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
        public String needQuery(String name) { return need(name, query(name)); }
        /** A string field of the JSON body, or null. */
        public String field(String name) {
            if (!body.isJsonObject()) return null;
            JsonElement e = body.getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public String needField(String name) { return need(name, field(name)); }
        public String userId() { return user == null ? null : str(user, "id"); }
        private static String need(String name, String v) {
            if (v == null || v.isBlank()) throw new ApiError(BAD_REQUEST, "缺少参数：" + name);
            return v.trim();
        }
    }

    private record Route(String method, String[] parts, boolean open, Handler handler) {
        Map<String, String> match(String m, List<String> segs) {
            if (!method.equals(m) || parts.length != segs.size()) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) vars.put(p.substring(1, p.length() - 1), segs.get(i));
                else if (!p.equals(segs.get(i))) return null;
            }
            return vars;
        }
    }

    private record Sms(String code, long at) {}

    private static final class Session {
        String id, userId, token, refresh;
        long created, tokenExpires, refreshExpires;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final Path dataFile;
    private final HttpServer server;

    // State; guarded by "this".
    private JsonObject db;
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    private Backend(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static Backend start(int port) { return start(port, defaultDataFile()); }

    public static Backend start(int port, Path dataFile) {
        try {
            return new Backend(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Path defaultDataFile() {
        return Path.of(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in on " + b.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        // The stand-in's own routes, for runs and tests.
        open("POST", "/stub/reset", r -> { reset(); return true; });
        open("GET", "/stub/sms/{phone}", r -> {
            Sms s = sms.get(r.var("phone"));
            if (s == null) throw new ApiError(BAD_REQUEST, "该手机号没有验证码");
            return s.code();
        });

        route("GET", "/mamserver/screen/unAccess/getScreenUrl", r -> str(db, "adImage"));

        // Answers whether the slider captcha is needed: true when the phone asked within 60 s.
        open("POST", "/userserver/regLogin/getAppRegSms/{sysType}/{phone}", r -> {
            String phone = phone(r.var("phone"));
            Sms last = sms.get(phone);
            if (last != null && now() - last.at() < SMS_RESEND_SECONDS * 1000) return true;
            newSms(phone);
            return false;
        });
        open("POST", "/userserver/regLogin/checkPass", r -> { newSms(phone(r.needQuery("phone"))); return true; });
        open("POST", "/userserver/regLogin/appLogin", this::appLogin);
        open("POST", "/userserver/usertoken/refresh/{refresh}", this::refresh);

        route("POST", "/userserver/user/selectOne", r -> userInfo(r.user));
        route("GET", "/schools/portrait/info", r -> {
            JsonObject bind = new JsonObject();
            bind.add("students", children(r.userId()));
            bind.add("employees", where("employees", "userId", r.userId()));
            return bind;
        });
    }

    /** A route that needs a token, unless its path contains /unAccess/. */
    private void route(String method, String pattern, Handler h) { add(method, pattern, false, h); }

    /** A route that needs no token. */
    private void open(String method, String pattern, Handler h) { add(method, pattern, true, h); }

    private void add(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, segments(pattern, false).toArray(new String[0]),
                open || pattern.contains("/unAccess/"), h));
    }

    private Object appLogin(Req r) {
        String type = r.needField("loginType"), mobile = r.needField("mobile"), password = r.needField("password");
        JsonObject user = find("users", "mobile", mobile);
        if ("1".equals(type)) {
            if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(password))
                throw new ApiError(WRONG, "账号或密码错误");
        } else if ("2".equals(type)) {
            Sms s = sms.get(mobile);
            if (s == null || !s.code().equals(password) || now() - s.at() > SMS_VALID_SECONDS * 1000)
                throw new ApiError(WRONG, "验证码错误");
            sms.remove(mobile);
            if (user == null) user = newParent(mobile, r.field("userType"), r.field("sysType"));
        } else {
            throw new ApiError(BAD_REQUEST, "不支持的登录方式：" + type);
        }
        Session s = newSession(str(user, "id"));
        JsonObject login = new JsonObject();
        login.addProperty("expire", TOKEN_SECONDS);
        login.addProperty("nickName", str(user, "nickName"));
        login.addProperty("username", str(user, "username"));
        login.addProperty("refresh", s.refresh);
        login.addProperty("token", s.token);
        login.addProperty("userId", s.userId);
        login.addProperty("userStatus", str(user, "status"));
        login.addProperty("mobile", str(user, "mobile"));
        return login;
    }

    private Object refresh(Req r) {
        Session old = byRefresh.get(r.var("refresh"));
        if (old == null || old.refreshExpires < now() || find("users", "id", old.userId) == null) {
            throw new ApiError(UNAUTHORIZED, EXPIRED);
        }
        byRefresh.remove(old.refresh);
        byToken.remove(old.token);
        Session s = newSession(old.userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("createTime", time(s.created));
        bean.addProperty("createUser", s.userId);
        bean.add("description", JsonNull.INSTANCE);
        bean.addProperty("expireTime", time(s.tokenExpires));
        bean.add("firmId", JsonNull.INSTANCE);
        bean.addProperty("id", s.id);
        bean.addProperty("refreshToken", s.refresh);
        bean.addProperty("refreshValid", time(s.refreshExpires));
        bean.add("remark", JsonNull.INSTANCE);
        bean.addProperty("systemType", "app");
        bean.addProperty("token", s.token);
        bean.addProperty("updateTime", time(s.created));
        bean.addProperty("updateUser", s.userId);
        bean.addProperty("userId", s.userId);
        bean.addProperty("version", 1);
        return bean;
    }

    private JsonObject userInfo(JsonObject user) {
        String id = str(user, "id");
        JsonArray employees = where("employees", "userId", id);
        JsonArray schoolIds = new JsonArray();
        for (JsonElement e : employees) schoolIds.add(e.getAsJsonObject().get("schoolId"));
        JsonObject u = user.deepCopy();
        u.addProperty("password", "");
        u.addProperty("salt", "");
        JsonArray vips = where("userVips", "userId", id);
        for (JsonElement v : vips) v.getAsJsonObject().remove("userId");
        JsonObject info = new JsonObject();
        info.add("schoolIds", employees.isEmpty() ? JsonNull.INSTANCE : schoolIds);
        info.add("subjectRels", JsonNull.INSTANCE);
        info.add("employees", employees);
        info.add("tteacherInfo", JsonNull.INSTANCE);
        info.add("user", u);
        info.add("userVips", vips);
        return info;
    }

    private JsonArray children(String userId) { return where("students", "familyUserId", userId); }

    // ---------------------------------------------------------------- state helpers

    /** Reloads the seed file and forgets all SMS codes and tokens. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile.toAbsolutePath(), e);
        }
        sms.clear();
        byToken.clear();
        byRefresh.clear();
    }

    /** The records of one kind (a top-level array of data.json), created empty if missing. */
    JsonArray list(String kind) {
        if (!db.has(kind) || !db.get(kind).isJsonArray()) db.add(kind, new JsonArray());
        return db.getAsJsonArray(kind);
    }

    /** The stored record (not a copy) whose field equals value, or null. */
    JsonObject find(String kind, String field, String value) {
        for (JsonElement e : list(kind)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies of all records whose field equals value. */
    JsonArray where(String kind, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(kind)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e.deepCopy());
        }
        return out;
    }

    /** One more than the largest numeric id of that kind. */
    String nextId(String kind) {
        long max = 1000;
        for (JsonElement e : list(kind)) {
            try { max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject newParent(String mobile, String userType, String sysType) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users"));
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("salt", "");
        u.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("username", mobile);
        u.addProperty("userSex", "");
        u.addProperty("userBirthday", "");
        u.addProperty("userHeadPortait", "");
        u.addProperty("unionId", "");
        u.addProperty("userType", userType == null ? DEFAULT_USER_TYPE : userType);
        u.addProperty("status", "1");
        u.addProperty("firmId", "");
        u.addProperty("fallback", false);
        u.addProperty("liveAdress", "");
        u.addProperty("personSign", "");
        u.addProperty("createTime", time(now()));
        u.addProperty("systemType", sysType == null ? "app" : sysType);
        for (String f : new String[] {"addType", "certNo", "certType", "createUserId", "education", "email",
                "emergencyMobile", "emergencyName", "rejectRemark", "roleId", "roleIdList", "roleName", "userNo"}) {
            u.add(f, JsonNull.INSTANCE);
        }
        list("users").add(u);
        return u;
    }

    private void newSms(String phone) {
        sms.put(phone, new Sms(String.format("%06d", random.nextInt(1_000_000)), now()));
    }

    private Session newSession(String userId) {
        Session s = new Session();
        s.id = hex(8);
        s.userId = userId;
        s.token = hex(16);
        s.refresh = hex(16);
        s.created = now();
        s.tokenExpires = s.created + TOKEN_SECONDS * 1000;
        s.refreshExpires = s.created + REFRESH_SECONDS * 1000;
        byToken.put(s.token, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** The user of a token, or null when the token is missing, unknown or expired. */
    private JsonObject userOf(String token) {
        Session s = token == null ? null : byToken.get(token);
        if (s == null) return null;
        if (s.tokenExpires < now()) { byToken.remove(token); return null; }
        return find("users", "id", s.userId);
    }

    private static String phone(String p) {
        if (p == null || !p.trim().matches("1\\d{10}")) throw new ApiError(BAD_REQUEST, "手机号格式错误");
        return p.trim();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static long now() { return System.currentTimeMillis(); }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneId.systemDefault()).format(TIME);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            List<String> segs = segments(ex.getRequestURI().getRawPath(), true);
            Route route = null;
            Map<String, String> vars = null;
            for (Route rt : routes) {
                vars = rt.match(method, segs);
                if (vars != null) { route = rt; break; }
            }
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在", JsonNull.INSTANCE));
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject out;
            synchronized (this) {
                try {
                    JsonElement body = parseBody(raw);
                    Req r = new Req(method, "/" + String.join("/", segs), ex.getRequestHeaders().getFirst("token"),
                            vars, parseQuery(ex.getRequestURI().getRawQuery()), body);
                    r.user = userOf(r.token);
                    if (!route.open() && r.user == null) throw new ApiError(UNAUTHORIZED, EXPIRED);
                    Object data = route.handler().handle(r);
                    out = envelope(OK, "success", data instanceof JsonElement j ? j : gson.toJsonTree(data));
                } catch (ApiError e) {
                    out = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    out = envelope(BAD_REQUEST, "服务器错误：" + e, JsonNull.INSTANCE);
                }
            }
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonElement parseBody(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_REQUEST, "请求体不是合法的JSON");
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        } catch (IllegalArgumentException e) {
            throw new ApiError(BAD_REQUEST, "查询参数格式错误");
        }
        return q;
    }

    /** Non-empty path segments; percent-decoded ("+" stays "+") when decode is set. */
    private static List<String> segments(String path, boolean decode) {
        List<String> out = new ArrayList<>();
        for (String s : (path == null ? "" : path).split("/")) {
            if (s.isEmpty()) continue;
            if (decode) {
                try { s = URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
            }
            out.add(s);
        }
        return out;
    }
}
