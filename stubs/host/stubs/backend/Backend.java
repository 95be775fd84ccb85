// Stand-in for the school's server that the kindergarten app (com.solbero.jyb) talks to: login, SMS codes, tokens, user info and children, and what the start screen and the four main tabs read (home feed, find page, messages, versions, video and goods), kept in memory and seeded from data.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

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

    /** One part of a multipart/form-data body (filename null for a text part). */
    public record Part(String name, String filename, String type, byte[] bytes) {}

    /** One request as a handler sees it. */
    public static final class Req {
        public final String method, path, token;
        public final Map<String, String> vars;
        public final Map<String, List<String>> query;
        public final Headers headers;
        public final JsonElement body;   // JsonNull when the body is empty
        public JsonObject user;          // null on open routes without a valid token
        public List<Part> parts = List.of(); // a multipart body's parts; its text parts are also body fields

        Req(String method, String path, String token, Map<String, String> vars,
            Map<String, List<String>> query, Headers headers, JsonElement body) {
            this.method = method; this.path = path; this.token = token;
            this.vars = vars; this.query = query; this.headers = headers; this.body = body;
        }
        public String var(String name) { return vars.get(name); }
        public String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
        /** Every value of a repeated query parameter (clazzId=a&clazzId=b), empty when absent. */
        public List<String> queries(String name) { return query.getOrDefault(name, List.of()); }
        public String header(String name) { return headers == null ? null : headers.getFirst(name); }
        public String needQuery(String name) { return need(name, query(name)); }
        /** A string field of the JSON body, or null. */
        public String field(String name) {
            if (!body.isJsonObject()) return null;
            JsonElement e = body.getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public String needField(String name) { return need(name, field(name)); }
        public String userId() { return user == null ? null : str(user, "id"); }
        /** The parts of a multipart body with that name. */
        public List<Part> parts(String name) { return parts.stream().filter(p -> name.equals(p.name())).toList(); }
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

    record Sms(String code, long at) {}

    /** An answer sent as it is, without the envelope (a picture, or an outside service's JSON). */
    record Raw(String type, byte[] bytes) {}

    /** An answer that keeps the exchange open as a text/event-stream of a room's events (see push); opened runs once it is open. */
    record Stream(String room, Runnable opened) {}
    final Map<String, List<HttpExchange>> streams = new HashMap<>(); // the open event streams by room, and by "room/userId"

    /** Sends one event to every open stream of the room (a stream that fails is dropped); the number still open. */
    int push(String room, JsonElement event) {
        byte[] bytes = ("data:" + gson.toJson(event).replace("{server}", url()) + "\n\n").getBytes(StandardCharsets.UTF_8);
        List<HttpExchange> open = streams.getOrDefault(room, new ArrayList<>());
        open.removeIf(ex -> {
            try { ex.getResponseBody().write(bytes); ex.getResponseBody().flush(); return false; } catch (IOException e) { ex.close(); return true; }
        });
        return open.size();
    }

    static final class Session {
        String id, userId, token, refresh;
        long created, tokenExpires, refreshExpires;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final Path dataFile;
    private final HttpServer server;

    // State; guarded by "this".
    JsonObject db;
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Session> byToken = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Part> files = new HashMap<>(); // uploads by the path they are served at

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

    /** The core routes, then each area's, from its own file. */
    void addRoutes() {
        coreRoutes();
        Social.add(this);
        Account.add(this);
        Family.add(this);
        Attendance.add(this);
        Notices.add(this);
        Video.add(this);
        Find.add(this);
    }

    void coreRoutes() {
        // The stand-in's own routes, for runs and tests.
        open("POST", "/stub/reset", r -> { reset(); return true; });
        open("GET", "/stub/sms/{phone}", r -> {
            Sms s = sms.get(r.var("phone"));
            if (s == null) throw new ApiError(BAD_REQUEST, "该手机号没有验证码");
            return s.code();
        });

        // Uploads (the file link type): kept in memory and served back at the address answered.
        route("POST", "/mamserver/file/upload", r -> keep(r.parts("file")).get(0));
        route("POST", "/mamserver/file/faceUpload", r -> keep(r.parts("file")).get(0));
        route("POST", "/mamserver/file/uploadBatch", r -> keep(r.parts("files")));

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

        // Start and main screen: versions (asked before login too), albums opened from a shared link,
        // the chosen child's activity, the last play position of an album.
        open("GET", "/mamserver/version/latest/{systype}", r -> newest(select("versions", v -> num(v, "enableStatus") == 1
                && r.var("systype").equalsIgnoreCase(str(v, "systype")) && Objects.equals(r.query("appside"), str(v, "appside"))), "createTime"));
        // The stand-in's own, for runs and tests: a version of the data is published (enabled).
        open("POST", "/stub/release/{id}", r -> { found(find("versions", "id", r.var("id")), "版本不存在").addProperty("enableStatus", 1); return true; });
        open("GET", "/mamserver/mediaAlbum/unAccess/getMediaAlbumById", r -> found(find("albums", "id", r.needQuery("id")), "专辑不存在"));
        // a track that is not free keeps its media only for a member (Find.tracksFor)
        open("GET", "/mamserver/mediaAlbumItem/unAccess/getItems/{mediaAlbumId}", r -> Find.tracksFor(this, r.var("mediaAlbumId"), r));
        route("POST", "/schools/stuFamily/addActive", r -> {
            JsonObject child = child(r, r.needField("studentId"));
            JsonObject a = first("actives", o -> r.userId().equals(str(o, "userId")) && str(child, "studentId").equals(str(o, "studentId")));
            if (a == null) list("actives").add(a = obj("userId", r.userId(), "studentId", str(child, "studentId")));
            a.addProperty("schoolId", str(child, "schoolId"));
            a.addProperty("activeTime", time(now()));
            return true;
        });
        // A teacher adds a child to a class of the school; a class's children, as one page.
        route("POST", "/schools/student/add", r -> {
            String school = r.needField("schoolId"), clazzId = r.needField("clazzId");
            JsonObject clazz = found(first("classes", c -> clazzId.equals(str(c, "id")) && school.equals(str(c, "schoolId"))), "班级不存在");
            String sex = r.needField("sex");
            if (!sex.matches("[01]")) throw new ApiError(BAD_REQUEST, "性别错误");
            String id = nextId("students");
            list("students").add(obj("id", id, "studentId", id, "name", r.needField("name"), "sex", Integer.parseInt(sex),
                    "birthTime", r.needField("birthTime"), "headerImg", "", "schoolId", school, "schoolName", str(school(school), "name"),
                    "clazzId", clazzId, "clazzName", str(clazz, "name"), "familyUserId", "", "familyRels", null,
                    "contacts", phone(r.needField("contacts")), "bindStatus", "UNBIND", "contactNum", 0,
                    "stuStatus", Objects.toString(r.field("stuStatus"), "1"), "setSchoolRoll", "1", "createTime", time(now()), "monitorEndTime", ""));
            return id;
        });
        route("GET", "/schools/student/query", r -> {
            String school = r.needQuery("schoolId"), clazzId = r.query("clazzId");
            return page(select("students", o -> school.equals(str(o, "schoolId")) && Objects.equals(clazzId, str(o, "clazzId"))), r);
        });
        route("POST", "/community/play/record", r -> {
            String album = r.needField("albumId"), track = r.needField("itemRecord"), at = r.field("playRecord");
            found(first("albumItems", i -> track.equals(str(i, "id")) && album.equals(str(i, "mediaAlbumId"))), "节目不存在");
            JsonObject rec = first("playRecords", o -> r.userId().equals(str(o, "userId")) && album.equals(str(o, "albumId")));
            if (rec == null) list("playRecords").add(rec = obj("userId", r.userId(), "albumId", album, "fileId", null));
            rec.addProperty("itemRecord", track);
            rec.addProperty("playRecord", at != null && at.matches("\\d+") ? at : "0");
            rec.addProperty("recordTime", time(now()));
            return true;
        });
        route("GET", "/community/play/qcRecord/{albumId}", r -> {
            JsonObject rec = first("playRecords", o -> r.userId().equals(str(o, "userId")) && r.var("albumId").equals(str(o, "albumId")));
            return rec == null ? JsonNull.INSTANCE : rec;
        });

        // Home tab: the feed of the given schools and classes (platform items for everyone, so it
        // answers without a login too), likes and comments on its items, the school's cameras and
        // live rooms.
        open("GET", "/community/home/indexs", r -> {
            List<String> schools = r.queries("schoolId"), clazzes = r.queries("clazzId");
            Predicate<JsonObject> shown = o -> str(o, "schoolId") == null
                    || schools.contains(str(o, "schoolId")) && (str(o, "clazzId") == null || clazzes.contains(str(o, "clazzId")));
            JsonObject bean = mainBean(newest(select("feeds", shown), "publishTime"), r);
            bean.add("banners", items(sorted(select("banners", shown), Comparator.comparingInt(o -> num(o, "sort"))), r));
            return bean;
        });
        route("POST", "/community/praise/add", r -> {
            String rel = known(r.needField("relatedId"));
            JsonObject old = first("praises", p -> rel.equals(str(p, "relatedId")) && r.userId().equals(str(p, "sysUserId")));
            if (old != null) return str(old, "uuid");
            String id = nextId("praises");
            list("praises").add(obj("id", id, "uuid", id, "relatedId", rel, "praiseType", r.field("praiseType"),
                    "relatedUser", r.field("relatedUser"), "sysUserId", r.userId(), "sysUserName", nameOf(r),
                    "personSign", str(r.user, "personSign"), "createTime", time(now())));
            return id;
        });
        route("DELETE", "/community/praise/{id}", r -> {
            JsonObject p = first("praises", o -> r.var("id").equals(str(o, "uuid")) && r.userId().equals(str(o, "sysUserId")));
            list("praises").remove(found(p, "点赞不存在"));
            return r.var("id");
        });
        route("POST", "/community/comment/add", r -> {
            String id = nextId("comments"), rec = r.field("recCommentId");
            JsonObject to = rec == null || rec.isEmpty() ? new JsonObject() : found(find("comments", "id", rec), "评论不存在"); // a reply names its comment
            list("comments").add(obj("id", id, "relatedId", known(r.needField("relatedId")), "commentType", r.field("commentType"),
                    "relatedUser", r.field("relatedUser"), "comment", r.needField("comment"), "sysUserId", r.userId(),
                    "sysUserName", nameOf(r), "roleType", r.field("roleType"), "schoolId", r.field("schoolId"), "recCommentId", text(to, "id"),
                    "recUserId", text(to, "sysUserId"), "recUserName", text(to, "sysUserName"), "recComment", text(to, "comment"), "createTime", time(now())));
            return id;
        });
        route("GET", "/mamserver/ezviz/cameraType", r -> {
            JsonObject s = school(r.needQuery("schoolId"));
            return obj("cameraType", str(s, "cameraType"), "accessToken", str(s, "accessToken"), "isOpen", num(s, "videoOpen"));
        });
        route("GET", "/schools/scene/query", r -> {
            String school = school(r.needQuery("schoolId")).get("id").getAsString();
            Set<String> classes = classesOf(r.userId());
            JsonArray scenes = sorted(select("scenes", s -> school.equals(str(s, "schoolId")) && num(s, "enableStatus") == 1),
                    Comparator.comparingInt(o -> num(o, "sort")));
            for (JsonElement e : scenes) {
                String scene = str(e.getAsJsonObject(), "id");
                e.getAsJsonObject().add("liveInfos", select("cameras", c -> scene.equals(str(c, "sceneId"))
                        && (str(c, "clazzId") == null || classes.contains(str(c, "clazzId")))));
            }
            return page(scenes, r);
        });

        // The teacher's recipe editor: a week's recipe (range, photos, publish state) of the
        // teacher's school and its day items; and the food posts of the older album screen.
        route("GET", "/schools/recipes/query", r -> {
            String school = r.needQuery("schoolId"), begin = r.needQuery("beginDate"), end = r.needQuery("endDate");
            List<String> classes = commaList(r.queries("clazzIds"));
            JsonArray out = newest(select("recipes", o -> school.equals(str(o, "schoolId")) && begin.compareTo(text(o, "endDate")) <= 0
                    && end.compareTo(text(o, "beginDate")) >= 0 && (classes.isEmpty() || o.getAsJsonArray("clazzIds").isEmpty()
                    || strings(o.getAsJsonArray("clazzIds")).stream().anyMatch(classes::contains))), "createTime");
            for (JsonElement e : out) recipeView(e.getAsJsonObject());
            return out;
        });
        route("POST", "/schools/recipes", r -> {
            String school = r.needField("schoolId"), id = nextId("recipes");
            JsonObject staff = teacher(r, school);
            list("recipes").add(fromBody(r, obj("id", id, "schoolId", school, "beginDate", r.needField("beginDate"),
                    "endDate", r.needField("endDate"), "name", "", "appellation", str(staff, "name"), "createUser", r.userId(),
                    "createTime", time(now()), "enableStatus", "0", "clazzIds", new JsonArray(), "images", new JsonArray()),
                    "clazzIds", "images", "allowComment", "allowPraise"));
            return id;
        });
        route("PUT", "/schools/recipes/{id}", r -> { fromBody(r, myRecipe(r, r.var("id")), "clazzIds", "images", "allowComment", "allowPraise"); return true; });
        route("PUT", "/schools/recipes/publish/{id}", r -> { myRecipe(r, r.var("id")).addProperty("enableStatus", "1"); return true; });
        route("DELETE", "/schools/recipes/{id}", r -> {
            list("recipes").remove(myRecipe(r, r.var("id")));
            for (JsonElement i : where("recipeItems", "recipesId", r.var("id"))) list("recipeItems").remove(i);
            return true;
        });
        route("GET", "/schools/recipes/item/query", r -> recipeItems(str(myRecipe(r, r.needQuery("recipesId")), "id")));
        route("POST", "/schools/recipes/item", r -> {
            String recipe = str(myRecipe(r, r.needField("recipesId")), "id"), date = r.needField("recipesDate"), id = nextId("recipeItems");
            if (first("recipeItems", i -> recipe.equals(str(i, "recipesId")) && date.equals(str(i, "recipesDate"))) != null)
                throw new ApiError(BAD_REQUEST, "当天食谱已存在");
            list("recipeItems").add(fromBody(r, obj("id", id, "recipesId", recipe, "recipesDate", date, "content", "", "images", new JsonArray()),
                    "content", "images"));
            return id;
        });
        route("PUT", "/schools/recipes/item/{id}", r -> {
            JsonObject item = found(find("recipeItems", "id", r.var("id")), "食谱不存在");
            myRecipe(r, str(item, "recipesId"));
            fromBody(r, item, "content", "images");
            return true;
        });
        route("GET", "/schools/food/query", r -> {
            String school = r.needQuery("schoolId");
            List<String> classes = commaList(r.queries("clazzIds"));
            return mainBean(newest(select("foods", f -> school.equals(str(f, "schoolId")) && (str(f, "clazzId") == null
                    || classes.contains(str(f, "clazzId")))), "createTime"), r);
        });
        route("DELETE", "/schools/food/{id}", r -> {
            JsonObject f = found(first("foods", o -> r.var("id").equals(str(o, "id")) && r.userId().equals(str(o, "createUser"))), "动态不存在");
            list("foods").remove(f);
            return r.var("id");
        });
        for (String path : new String[] {"/mamserver/video/queryVideos", "/mamserver/ezviz/queryEzvizVideos"}) route("GET", path, this::videos);
        route("GET", "/tapp/v2/describeLive", r -> {
            JsonObject room = find("liveRooms", "liveId", r.needQuery("liveId"));
            if (room == null || !str(room, "schoolId").equals(r.header("schoolId"))) throw new ApiError(BAD_REQUEST, "直播间不存在");
            return room;
        });

        // Find tab: columns, the recommended articles with the audio and video albums, the other
        // articles page by page, and a column's articles or a title search.
        open("GET", "/mamserver/unAccess/app/column/query", r -> page(sorted(select("columns", c -> num(c, "enableStatus") == 1),
                Comparator.comparingInt(c -> num(c, "sequence"))), r));
        open("GET", "/community/unAccess/home/qcHomePage", r -> {
            JsonObject bean = new JsonObject();
            bean.add("articleList", items(newest(select("articles", a -> bool(a, "recommend")), "publishTime"), r));
            bean.add("audioAlbumList", albumList(2, r));
            bean.add("videoAlbumList", albumList(1, r));
            return bean;
        });
        open("GET", "/community/unAccess/home/findPageArtic", r -> mainBean(newest(select("articles", a -> !bool(a, "recommend")), "publishTime"), r));
        open("GET", "/community/unAccess/home/indexs", r -> {
            String column = r.query("columnId"), text = r.query("findStr");
            return mainBean(newest(select("articles", a -> (column == null || column.equals(str(a, "columnId")))
                    && (text == null || (str(a, "title") + str(a, "content")).contains(text.trim()))), "publishTime"), r);
        });

        // Message tab: the user's messages (newest first, with the unread count), read marks,
        // deletion, and the leave record a leave message points to.
        route("GET", "/notice/message/query", r -> {
            JsonArray mine = newest(select("messages", m -> r.userId().equals(str(m, "receiver"))), "createTime");
            JsonArray data = page(mine, r).getAsJsonArray("list");
            for (JsonElement m : data) withOtherInfo(m.getAsJsonObject());
            JsonObject bean = new JsonObject();
            bean.add("data", data);
            bean.addProperty("noReadNum", select("messages", m -> r.userId().equals(str(m, "receiver")) && num(m, "messageStatus") == 1).size());
            return bean;
        });
        route("PUT", "/notice/message/markRead/{id}", r -> { myMessage(r).addProperty("messageStatus", 2); return true; });
        route("POST", "/notice/message/markReads", r -> {
            for (JsonElement m : list("messages")) {
                if (r.userId().equals(str(m.getAsJsonObject(), "receiver"))) m.getAsJsonObject().addProperty("messageStatus", 2);
            }
            return true;
        });
        route("GET", "/notice/message/delMessage/{id}", r -> { list("messages").remove(myMessage(r)); return true; });
        // Who has read a notice: per class the counts, and one class's children that have (READED) or have not (NO_READ).
        route("GET", "/notice/receiver/getGroupDetail", r -> {
            String notice = r.needQuery("noticeId");
            JsonArray groups = new JsonArray();
            for (JsonElement e : list("classes")) {
                JsonObject c = e.getAsJsonObject();
                int all = receivers(notice, str(c, "id"), null).size(), unread = receivers(notice, str(c, "id"), "NO_READ").size();
                if (all > 0) groups.add(obj("id", notice + "-" + str(c, "id"), "noticeId", notice, "clazzId", str(c, "id"), "clazzName", str(c, "name"),
                        "schoolId", str(c, "schoolId"), "estReceiver", all, "countReader", all - unread, "countUnread", unread, "allRead", unread == 0));
            }
            return groups;
        });
        route("GET", "/notice/receiver/list", r -> receivers(r.needQuery("noticeId"), r.needQuery("clazzId"), r.query("readStatus")));
        route("GET", "/schools/leave/queryById/{id}", r -> {
            JsonObject leave = found(find("leaves", "id", r.var("id")), "请假记录不存在");
            child(r, str(leave, "studentId"));
            return leave;
        });

        // Me tab (and the find tab's VIP entry): whether the school has face entry, its goods.
        route("GET", "/facility/attendance/face/queryFaceBySchool", r -> bool(school(r.needQuery("schoolId")), "faceOpen"));
        route("GET", "/orders/order/getProducts", r -> {
            String type = r.needQuery("productType"), school = r.query("schoolId");
            return sorted(select("goods", g -> type.equals(str(g, "productType")) && num(g, "enableStatus") == 1
                    && Objects.equals(school, str(g, "schoolId"))), Comparator.comparingDouble(g -> g.get("amount").getAsDouble()));
        });
    }

    /** The signed-in user's staff record at that school, or an error (only its teachers edit recipes). */
    JsonObject teacher(Req r, String school) {
        return found(first("employees", e -> r.userId().equals(str(e, "userId")) && school.equals(str(e, "schoolId"))), "不是本园教师");
    }

    /** The stored recipe with that id, when the user teaches at its school; else an error. */
    JsonObject myRecipe(Req r, String id) {
        JsonObject recipe = found(find("recipes", "id", id), "食谱不存在");
        teacher(r, str(recipe, "schoolId"));
        return recipe;
    }

    /** Copies the named fields the request body has into the record (an absent or null array becomes empty). */
    static JsonObject fromBody(Req r, JsonObject into, String... fields) {
        if (!r.body.isJsonObject()) return into;
        for (String f : fields) {
            JsonElement v = r.body.getAsJsonObject().get(f);
            if (v == null) continue;
            if (v.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : v.getAsJsonArray()) if (!x.isJsonNull()) a.add(x); v = a; }
            into.add(f, v.isJsonNull() && into.get(f) != null && into.get(f).isJsonArray() ? new JsonArray() : v);
        }
        return into;
    }

    /** A recipe as the app's CookBean: class names (null for the whole school), image URLs and its day items. */
    void recipeView(JsonObject recipe) {
        JsonArray names = new JsonArray();
        for (JsonElement c : recipe.getAsJsonArray("clazzIds")) names.add(text(found(find("classes", "id", c.getAsString()), "班级不存在"), "name"));
        recipe.add("clazzNames", names.isEmpty() ? JsonNull.INSTANCE : names);
        recipe.add("imageUrls", recipe.get("images").deepCopy());
        recipe.add("recipeItems", recipeItems(str(recipe, "id")));
    }

    /** A recipe's day items by date, each with its image URLs. */
    JsonArray recipeItems(String recipeId) {
        JsonArray items = sorted(where("recipeItems", "recipesId", recipeId), Comparator.comparing(o -> text(o, "recipesDate")));
        for (JsonElement e : items) e.getAsJsonObject().add("imageUrls", e.getAsJsonObject().get("images").deepCopy());
        return items;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** Values of a repeated query parameter, each also split at commas. */
    static List<String> commaList(List<String> values) {
        List<String> out = new ArrayList<>();
        for (String v : values) for (String p : v.split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    /** Keeps uploaded files; their addresses, or an error when there is none. */
    JsonArray keep(List<Part> parts) {
        JsonArray out = new JsonArray();
        for (Part p : parts) {
            if (p.filename() == null || p.bytes().length == 0) continue;
            String name = URLDecoder.decode(p.filename(), StandardCharsets.UTF_8), path = "/stub/files/" + (files.size() + 1)
                    + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).toLowerCase());
            files.put(path, p);
            out.add("{server}" + path);
        }
        if (out.isEmpty()) throw new ApiError(BAD_REQUEST, "文件不能为空");
        return out;
    }

    /** A route that needs a token, unless its path contains /unAccess/. */
    void route(String method, String pattern, Handler h) { add(method, pattern, false, h); }

    /** A route that needs no token. */
    void open(String method, String pattern, Handler h) { add(method, pattern, true, h); }

    void add(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, segments(pattern, false).toArray(new String[0]),
                open || pattern.contains("/unAccess/"), h));
    }

    Object appLogin(Req r) {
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
        return loginBean(user);
    }

    /** A new session of the user, as the login routes answer it (LoginBean). */
    JsonObject loginBean(JsonObject user) {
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

    Object refresh(Req r) {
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

    JsonObject userInfo(JsonObject user) {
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

    /** The user's children: those whose main account they are, then those they joined as a family member (Family.java). */
    JsonArray children(String userId) {
        JsonArray out = where("students", "familyUserId", userId);
        for (JsonElement f : where("families", "familyUserId", userId)) out.add(Family.asChild(this, f.getAsJsonObject()));
        return out;
    }

    /** The signed-in user's child with that student id (main account or family member), or an error. */
    JsonObject child(Req r, String studentId) {
        JsonObject s = first("students", o -> r.userId().equals(str(o, "familyUserId")) && studentId.equals(str(o, "studentId")));
        if (s == null && first("families", f -> r.userId().equals(str(f, "familyUserId")) && studentId.equals(str(f, "studentId"))) != null) s = find("students", "studentId", studentId);
        return found(s, "不是您绑定的幼儿");
    }

    /** The classes of the user's bound children. */
    Set<String> classesOf(String userId) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : children(userId)) {
            if (!"UNBIND".equals(str(e.getAsJsonObject(), "bindStatus"))) out.add(str(e.getAsJsonObject(), "clazzId"));
        }
        return out;
    }

    JsonObject school(String id) { return found(find("schools", "id", id), "学校不存在"); }

    /** The name a like or comment shows: the one the app sends, else the user's nickname. */
    String nameOf(Req r) {
        String n = r.field("sysUserName");
        return n == null || n.isBlank() ? str(r.user, "nickName") : n;
    }

    /** relatedId when a feed item, article, school post or album has it, else an error. */
    String known(String relatedId) {
        Social.item(this, relatedId);
        return relatedId;
    }

    /** The user's message named by the {id} path variable, or an error. */
    JsonObject myMessage(Req r) {
        return found(first("messages", m -> r.var("id").equals(str(m, "id")) && r.userId().equals(str(m, "receiver"))), "消息不存在");
    }

    /** The children of a class that a notice went to, with their read state (all when readStatus is null). */
    JsonArray receivers(String notice, String clazz, String readStatus) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("noticeReceivers")) {
            JsonObject n = e.getAsJsonObject(), s = find("students", "studentId", str(n, "studentId"));
            if (!notice.equals(str(n, "noticeId")) || s == null || !clazz.equals(str(s, "clazzId"))
                    || readStatus != null && !readStatus.equals(str(n, "readStatus"))) continue;
            boolean read = "READED".equals(str(n, "readStatus"));
            out.add(obj("id", notice + "-" + str(s, "studentId"), "noticeId", notice, "clazzId", clazz, "schoolId", str(s, "schoolId"),
                    "studentId", str(s, "studentId"), "studentName", str(s, "name"), "studentPortait", str(s, "headerImg"),
                    "readStatus", obj("index", read ? 1 : 0, "name", str(n, "readStatus"), "describe", read ? "已读" : "未读")));
        }
        return out;
    }

    /** Adds a message's otherInfo, taken from the child it concerns (all empty when none). */
    void withOtherInfo(JsonObject m) {
        JsonObject c = find("students", "studentId", str(m, "studentId"));
        String[] from = {"stuHeadUrl", "headerImg", "studentName", "name", "clazzName", "clazzName", "clazzId", "clazzId",
                "schoolName", "schoolName", "bindStatus", "bindStatus", "studentId", "studentId", "familyUserId", "familyUserId"};
        JsonObject info = new JsonObject();
        for (int i = 0; i < from.length; i += 2) info.addProperty(from[i], c == null ? "" : text(c, from[i + 1]));
        info.addProperty("familyRels", c == null ? "" : text(c.getAsJsonObject("familyRels"), "describe"));
        info.addProperty("inviteId", text(m, "inviteId"));
        m.add("otherInfo", info);
    }

    /**
     * Feed, banner or article records as the app's MainItemBean: the hotspot name becomes its
     * hotspotDataType, columnId its column, and likes, comments and the caller's own like are counted
     * from the praises and comments stored for its relDataId.
     */
    JsonArray items(JsonArray records, Req r) {
        for (JsonElement e : records) {
            JsonObject it = e.getAsJsonObject();
            String rel = str(it, "relDataId");
            JsonObject type = find("hotspotTypes", "name", str(it, "hotspot"));
            it.add("hotspotDataType", type == null ? JsonNull.INSTANCE : type.deepCopy());
            JsonObject column = find("columns", "id", str(it, "columnId"));
            if (column != null) {
                it.addProperty("columnName", str(column, "name"));
                it.add("columnInfo", obj("columnId", str(column, "id"), "columnName", str(column, "name")));
            }
            JsonArray praises = new JsonArray(), comments = new JsonArray();
            JsonObject mine = null;
            for (JsonElement p : where("praises", "relatedId", rel)) {
                JsonObject o = p.getAsJsonObject();
                praises.add(obj("praiseId", str(o, "id"), "userId", str(o, "sysUserId"), "userName", text(o, "sysUserName")));
                if (r.userId() != null && r.userId().equals(str(o, "sysUserId"))) mine = o;
            }
            for (JsonElement c : newest(where("comments", "relatedId", rel), "createTime")) {
                JsonObject o = c.getAsJsonObject();
                comments.add(obj("commentId", str(o, "id"), "userId", str(o, "sysUserId"), "userName", text(o, "sysUserName"),
                        "comment", text(o, "comment"), "recUserId", text(o, "recUserId"), "recUserName", text(o, "recUserName"),
                        "recComment", text(o, "recComment")));
            }
            it.addProperty("praiseNums", praises.size());
            it.add("praises", praises);
            it.add("userPraise", mine == null ? JsonNull.INSTANCE : mine);
            it.addProperty("commentNums", comments.size());
            it.add("comments", comments);
        }
        return records;
    }

    /** The enabled albums of one type (1 video, 2 audio, as the app opens them) as feed items. */
    JsonArray albumList(int type, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(select("albums", a -> num(a, "type") == type && num(a, "enableStatus") == 1), "publishTime")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray tracks = albumTracks(str(a, "id"));
            out.add(obj("id", str(a, "id"), "relDataId", str(a, "id"), "albumId", str(a, "id"),
                    "itemId", tracks.isEmpty() ? null : str(tracks.get(0).getAsJsonObject(), "id"),
                    "hotspot", type == 1 ? "VIDEO_ALBUM" : "AUDIO_ALBUM", "title", str(a, "albumName"), "content", str(a, "introduce"),
                    "coverUrl", str(a, "cover"), "columnId", str(a, "columnId"), "publisher", str(a, "author"), "createUser", str(a, "createUser"),
                    "publishTime", str(a, "publishTime"), "readCounter", num(a, "views"),
                    "shareUrl", "{server}/stub/static/share/album?albumId=" + str(a, "id")));
        }
        return items(out, r);
    }

    JsonArray albumTracks(String albumId) {
        return sorted(where("albumItems", "mediaAlbumId", albumId), Comparator.comparingInt(o -> num(o, "sort")));
    }

    /** BBVideo for the chosen child: the cameras of its school and class, and whether its video service runs. */
    Object videos(Req r) {
        JsonObject child = child(r, r.needQuery("studentId"));
        if (!r.needQuery("schoolId").equals(str(child, "schoolId"))) throw new ApiError(BAD_REQUEST, "学校与幼儿不符");
        JsonArray cams = select("cameras", c -> str(child, "schoolId").equals(str(c, "schoolId"))
                && (str(c, "clazzId") == null || str(child, "clazzId").equals(str(c, "clazzId"))));
        JsonArray urls = new JsonArray();
        for (JsonElement c : cams) urls.add(str(c.getAsJsonObject(), "flvUrl"));
        JsonObject bean = page(new JsonArray(), r);
        bean.add("liveUrls", urls);
        bean.add("liveInfos", Video.cameras(this, cams, Video.now(this)));
        bean.add("currentTime", Video.nowTime(this));
        bean.addProperty("monitorStatus", text(child, "monitorEndTime").compareTo(time(now())) > 0 ? 1 : 0);
        return bean;
    }

    // ---------------------------------------------------------------- list helpers

    /**
     * {list, page}: one page of all, pageNo counted from 1, as the app's PageBean (totalNum counts
     * records). Without pageSize the page holds everything.
     */
    static JsonObject page(JsonArray all, Req r) {
        int size = Math.max(1, intQuery(r, "pageSize", Math.max(1, all.size()))), no = Math.max(1, intQuery(r, "pageNo", 1));
        JsonArray list = new JsonArray();
        for (long i = (long) (no - 1) * size; i < Math.min(all.size(), (long) no * size); i++) list.add(all.get((int) i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("page", obj("pageNo", no, "pageSize", size, "totalNum", all.size(), "totalPage", (all.size() + size - 1) / size));
        return out;
    }

    /** The app's MainBean: one page of feed or article records, no banners. */
    JsonObject mainBean(JsonArray records, Req r) {
        JsonObject bean = page(records, r);
        items(bean.getAsJsonArray("list"), r);
        bean.add("banners", new JsonArray());
        return bean;
    }

    static int intQuery(Req r, String name, int absent) {
        String v = r.query(name);
        try {
            return v == null || v.isBlank() ? absent : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_REQUEST, "参数格式错误：" + name);
        }
    }

    /** Copies of the records of a kind that pass the test. */
    JsonArray select(String kind, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(kind)) if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.deepCopy());
        return out;
    }

    /** The stored record (not a copy) of a kind that first passes the test, or null. */
    JsonObject first(String kind, Predicate<JsonObject> test) {
        for (JsonElement e : list(kind)) if (e.isJsonObject() && test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static JsonArray sorted(JsonArray a, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        l.sort(order);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Newest first by a "yyyy-MM-dd HH:mm:ss" field. */
    static JsonArray newest(JsonArray a, String timeField) {
        return sorted(a, Comparator.comparing((JsonObject o) -> Objects.toString(str(o, timeField), "")).reversed());
    }

    static JsonObject found(JsonObject o, String msg) {
        if (o == null) throw new ApiError(BAD_REQUEST, msg);
        return o;
    }

    /** A JSON object from name, value pairs (strings, numbers, booleans, JSON or null). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement j ? j : v instanceof Number n
                    ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : 0;
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** A string field, "" when missing. */
    static String text(JsonObject o, String field) { return Objects.toString(str(o, field), ""); }

    // ---------------------------------------------------------------- state helpers

    /** Reloads the seed file and forgets all SMS codes and tokens. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile.toAbsolutePath(), e);
        }
        sms.clear();
        files.clear();
        byToken.clear();
        byRefresh.clear();
        streams.values().forEach(l -> l.forEach(HttpExchange::close));
        streams.clear();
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

    JsonObject newParent(String mobile, String userType, String sysType) {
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

    void newSms(String phone) {
        sms.put(phone, new Sms(String.format("%06d", random.nextInt(1_000_000)), now()));
    }

    Session newSession(String userId) {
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
    JsonObject userOf(String token) {
        Session s = token == null ? null : byToken.get(token);
        if (s == null) return null;
        if (s.tokenExpires < now()) { byToken.remove(token); return null; }
        return find("users", "id", s.userId);
    }

    static String phone(String p) {
        if (p == null || !p.trim().matches("1\\d{10}")) throw new ApiError(BAD_REQUEST, "手机号格式错误");
        return p.trim();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static long now() { return System.currentTimeMillis(); }

    static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneId.systemDefault()).format(TIME);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        boolean keep = false;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            List<String> segs = segments(ex.getRequestURI().getRawPath(), true);
            Route route = null;
            Map<String, String> vars = null;
            for (Route rt : routes) {
                vars = rt.match(method, segs);
                if (vars != null) { route = rt; break; }
            }
            if (route == null && method.equals("GET") && segs.size() > 2 && segs.get(0).equals("stub") && segs.get(1).equals("static")) {
                sendImage(ex, String.join("/", segs));
                return;
            }
            Part file = route == null ? files.get("/" + String.join("/", segs)) : null;
            if (file != null && method.equals("GET")) {
                ex.getResponseHeaders().set("Content-Type", Objects.toString(file.type(), "application/octet-stream"));
                ex.sendResponseHeaders(200, file.bytes().length);
                ex.getResponseBody().write(file.bytes());
                return;
            }
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在", JsonNull.INSTANCE));
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject out;
            synchronized (this) {
                try {
                    String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                    List<Part> parts = type.startsWith("multipart/") ? parseParts(raw, type) : List.of();
                    JsonElement body = parts.isEmpty() ? parseBody(raw) : new JsonObject();
                    for (Part p : parts) if (p.filename() == null) body.getAsJsonObject().addProperty(p.name(), new String(p.bytes(), StandardCharsets.UTF_8));
                    Req r = new Req(method, "/" + String.join("/", segs), ex.getRequestHeaders().getFirst("token"),
                            vars, parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
                    r.parts = parts;
                    r.user = userOf(r.token);
                    if (!route.open() && r.user == null) throw new ApiError(UNAUTHORIZED, EXPIRED);
                    Object data = route.handler().handle(r);
                    if (data instanceof Raw answer) { sendRaw(ex, answer); return; }
                    if (data instanceof Stream st) {
                        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
                        ex.sendResponseHeaders(200, 0);
                        streams.computeIfAbsent(st.room(), k -> new ArrayList<>()).add(ex);
                        streams.computeIfAbsent(st.room() + "/" + r.userId(), k -> new ArrayList<>()).add(ex);
                        keep = true;
                        st.opened().run();
                        return;
                    }
                    out = envelope(OK, "success", data instanceof JsonElement j ? j : gson.toJsonTree(data));
                } catch (ApiError e) {
                    out = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    out = envelope(BAD_REQUEST, "服务器错误：" + e, JsonNull.INSTANCE);
                }
            }
            send(ex, 200, out);
        } finally {
            if (!keep) ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** The data's addresses name this server as {server}: its pictures and media are its own. */
    private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void sendRaw(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(200, raw.bytes().length);
        ex.getResponseBody().write(raw.bytes());
    }

    /** A picture of the data (under /stub/static/): a plain placeholder, one colour per address. */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 240, 160);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    static JsonElement parseBody(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_REQUEST, "请求体不是合法的JSON");
        }
    }

    /** The parts of a multipart/form-data body, split at the boundary its content type names. */
    static List<Part> parseParts(byte[] raw, String contentType) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        List<Part> parts = new ArrayList<>();
        for (String chunk : new String(raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = chunk.substring(0, head), content = chunk.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers),
                    file = java.util.regex.Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers),
                    type = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            parts.add(new Part(name.find() ? name.group(1) : "", file.find() ? file.group(1) : null,
                    type.find() ? type.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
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
