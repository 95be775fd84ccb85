// Part of the school server's stand-in (see Backend.java): the routes of the class cameras, the school's videos and the live class rooms.
package stubs.backend;

import static stubs.backend.Backend.BAD_REQUEST;
import static stubs.backend.Backend.TIME;
import static stubs.backend.Backend.obj;
import static stubs.backend.Backend.str;
import static stubs.backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import stubs.backend.Backend.ApiError;

final class Video {
    private Video() {}

    /** A watcher counts on a camera while its last heartbeat (every 25 s) is this recent. */
    private static final long WATCH_MILLIS = 60_000;

    static void add(Backend b) {
        // The school's clock (the cameras' opening hours follow it): the real time, or the time
        // that a run or test set, from then on running on. Reset with the data.
        b.open("POST", "/stub/clock", r -> {
            LocalDateTime at = LocalDateTime.parse(r.needField("time"), TIME);
            b.db.addProperty("stubClockOffset", millis(at) - Backend.now());
            return at.format(TIME);
        });
        b.open("GET", "/facility/api/ezviz/unAccess/getTime", r -> nowTime(b));

        // The class camera's heartbeat: the watcher moves to liveId; the answer counts the recent
        // watchers of every camera asked for.
        b.route("POST", "/mamserver/video/online", r -> {
            String live = r.needField("liveId"), record = r.field("recordId");
            if (b.find("cameras", "id", live) == null) throw new ApiError(BAD_REQUEST, "设备不存在");
            JsonObject w = record == null ? null : b.first("watchers", o -> record.equals(str(o, "recordId")) && r.userId().equals(str(o, "userId")));
            if (w == null) {
                String id = b.nextId("watchers");
                b.list("watchers").add(w = obj("id", id, "recordId", id, "userId", r.userId()));
            }
            w.addProperty("liveId", live);
            w.addProperty("relationName", r.field("relationName"));
            w.addProperty("at", Backend.now());
            JsonObject out = obj("recordId", str(w, "recordId"));
            JsonElement ids = r.body.getAsJsonObject().get("liveIds");
            if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) {
                if (id.isJsonNull()) continue;
                out.addProperty(id.getAsString(), String.valueOf(watching(b, id.getAsString())));
            }
            out.addProperty(live, String.valueOf(watching(b, live)));
            return out;
        });

        // A scene's recorded videos of the class asked for (a teacher's: of the classes) and of the
        // whole school, newest first: the page, and the addresses that the player pages through.
        b.route("GET", "/mamserver/video/queryVideosBySceneId", r -> {
            String scene = r.needQuery("sceneId"), school = r.needQuery("schoolId");
            java.util.List<String> classes = Backend.commaList(r.queries("clazzIds"));
            if (r.query("clazzId") != null) classes.add(r.query("clazzId"));
            JsonObject bean = Backend.page(Backend.newest(b.select("sceneVideos", v -> scene.equals(str(v, "sceneId"))
                    && school.equals(str(v, "schoolId")) && (str(v, "clazzId") == null || classes.contains(str(v, "clazzId")))), "createTime"), r);
            JsonArray urls = new JsonArray();
            for (JsonElement v : bean.getAsJsonArray("list")) urls.addAll(v.getAsJsonObject().getAsJsonArray("vedioURLs"));
            bean.add("liveUrls", urls);
            return bean;
        });

        // A problem with a camera reported from its error view (反馈): kept as sent, with who sent it.
        b.route("POST", "/schools/feedback/submitFeedback", r -> {
            JsonObject f = r.body.getAsJsonObject().deepCopy();
            r.needField("message");
            f.addProperty("id", b.nextId("feedback"));
            f.addProperty("userId", r.userId());
            f.addProperty("createTime", Backend.time(Backend.now()));
            b.list("feedback").add(f);
            return true;
        });

        // Live class rooms: the sessions of the classes asked for (isSelf: only those the user
        // published), newest first, in the list's shape.
        b.route("GET", "/mamserver/liveVideo/query", r -> {
            java.util.List<String> classes = java.util.Arrays.asList(r.needQuery("clazzIds").split(","));
            boolean self = "true".equals(r.query("isSelf"));
            JsonArray rooms = new JsonArray();
            for (JsonElement room : Backend.newest(b.select("liveRooms", o -> self ? r.userId().equals(str(o, "publishUserId"))
                    : o.has("classIds") && classes.stream().anyMatch(c -> o.getAsJsonArray("classIds").contains(new com.google.gson.JsonPrimitive(c)))), "publishTime")) {
                rooms.add(listItem(b, room.getAsJsonObject()));
            }
            return Backend.page(rooms, r);
        });
        // A chat message of the room: refused while the user is muted there, else kept and sent
        // out on the room's streams.
        b.route("POST", "/tapp/v2/msg/chat", r -> {
            JsonObject room = room(b, r.needField("liveId"), r.header("schoolId"));
            if (listed(room, "muted", r.userId())) return obj("status", "muted");
            if (Backend.num(room, "liveStatus") != 2) throw new ApiError(BAD_REQUEST, "直播未开始或已结束");
            JsonObject msg = event("chat", room, r.userId(), r.field("msgFromUser"), r.needField("msgContent"));
            msg.addProperty("id", b.nextId("liveMessages"));
            msg.addProperty("msgFromUserPortrait", r.field("msgFromUserPortrait"));
            msg.addProperty("msgTo", r.field("msgToId"));
            msg.addProperty("type", r.field("msgToIdType"));
            msg.addProperty("msgType", r.field("msgType"));
            b.list("liveMessages").add(msg);
            b.push(str(room, "liveId"), msg);
            return obj("status", "ok", "id", str(msg, "id"));
        });
        // The room's event stream: the joining user is announced and everyone gets the count; a
        // user sent out of the room is refused.
        b.route("GET", "/tapp/v2/play/{liveId}", r -> {
            JsonObject room = room(b, r.var("liveId"), r.header("schoolId"));
            if (listed(room, "kicked", r.userId())) throw new ApiError(BAD_REQUEST, "您已被移出直播间");
            String name = text(r.user, "username").isEmpty() ? text(r.user, "nickName") : text(r.user, "username");
            return new Backend.Stream(str(room, "liveId"), () -> joined(b, room, event("joinUser", room, r.userId(), name, "进入直播间")));
        });
        // The teacher's side of a room, for runs and tests: start (the session begins now), stopLive,
        // muteUser {userId}, each out on the room's streams; kickUser {userId}, out on that user's.
        b.open("POST", "/stub/live/{liveId}/{action}", r -> {
            JsonObject room = Backend.found(b.find("liveRooms", "liveId", r.var("liveId")), "直播间不存在");
            String live = str(room, "liveId");
            switch (r.var("action")) {
                case "start" -> {
                    room.addProperty("liveStatus", 2);
                    room.addProperty("publishTime", Backend.now());
                    joined(b, room, event("joinUser", room, str(room, "publishUserId"), str(room, "publishUserName"), "开始直播"));
                }
                case "stopLive" -> {
                    room.addProperty("liveStatus", 1);
                    b.push(live, event("stopLive", room, str(room, "publishUserId"), str(room, "publishUserName"), ""));
                }
                case "muteUser" -> {
                    String user = r.needField("userId");
                    if (!room.has("muted")) room.add("muted", new JsonArray());
                    if (!listed(room, "muted", user)) room.getAsJsonArray("muted").add(user);
                    JsonObject e = event("muteUser", room, str(room, "publishUserId"), str(room, "publishUserName"), "");
                    e.addProperty("userId", user);
                    b.push(live, e);
                }
                case "kickUser" -> {
                    String user = r.needField("userId");
                    if (!room.has("kicked")) room.add("kicked", new JsonArray());
                    if (!listed(room, "kicked", user)) room.getAsJsonArray("kicked").add(user);
                    b.push(live + "/" + user, event("kickUser", room, str(room, "publishUserId"), str(room, "publishUserName"), ""));
                }
                default -> throw new ApiError(BAD_REQUEST, "未知操作");
            }
            return true;
        });
    }

    /** The school's room of that id. */
    private static JsonObject room(Backend b, String liveId, String schoolId) {
        JsonObject room = Backend.found(b.find("liveRooms", "liveId", liveId), "直播间不存在");
        if (!str(room, "schoolId").equals(schoolId)) throw new ApiError(BAD_REQUEST, "直播间不存在");
        return room;
    }

    /** Whether the room's list (muted, kicked) holds the user. */
    private static boolean listed(JsonObject room, String list, String userId) {
        return room.has(list) && room.getAsJsonArray(list).contains(new com.google.gson.JsonPrimitive(userId));
    }

    /** One event of a room's stream, in the app's SSEEvent shape. */
    private static JsonObject event(String action, JsonObject room, String fromId, String from, String content) {
        return obj("action", action, "liveId", str(room, "liveId"), "msgFromId", fromId, "msgFromUser", from, "msgContent", content);
    }

    /** Someone joined: the join, then the count of open streams as the heartbeat. */
    private static void joined(Backend b, JsonObject room, JsonObject join) {
        String live = str(room, "liveId");
        int count = b.push(live, join);
        b.push(live, obj("action", "heartbeat", "liveId", live, "liveCount", count));
    }

    /** A room as the list's LiveRoomItem: status 4 once it ended. */
    private static JsonObject listItem(Backend b, JsonObject room) {
        JsonArray names = new JsonArray();
        for (JsonElement c : room.getAsJsonArray("classIds")) {
            JsonObject clazz = b.find("classes", "id", c.getAsString());
            names.add(clazz == null ? "" : str(clazz, "name"));
        }
        JsonObject pull = room.getAsJsonObject("pullUrl");
        JsonObject item = obj("id", str(room, "liveId"), "name", str(room, "liveName"), "schoolId", str(room, "schoolId"),
                "coverImg", str(room, "coverImg"), "createTime", Backend.time(room.get("createTime").getAsLong()),
                "createUser", str(room, "publishUserId"), "createUserName", str(room, "publishUserName"), "publishUser", str(room, "publishUserId"),
                "liveTime", Backend.time(room.get("publishTime").getAsLong()), "onlineTime", Backend.time(room.get("publishTime").getAsLong()),
                "liveDuration", Backend.num(room, "liveDuration"), "liveType", str(room, "liveType"), "enableStatus", 1, "version", 1,
                "status", Backend.num(room, "liveStatus") == 1 ? 4 : Backend.num(room, "liveStatus"),
                "pullFlvStreamAddress", str(pull, "flv"), "pullHlsStreamAddress", str(pull, "hls"), "pullRtmpStreamAddress", str(pull, "rtmp"),
                "pushStreamAddress", "", "replayAddress", str(room, "recordUrl"));
        item.add("classIds", room.getAsJsonArray("classIds"));
        item.add("classNames", names);
        return item;
    }

    /** The recent watchers of one camera. */
    static int watching(Backend b, String liveId) {
        long since = Backend.now() - WATCH_MILLIS;
        return b.select("watchers", w -> liveId.equals(str(w, "liveId")) && w.get("at").getAsLong() >= since).size();
    }

    /** The school's time now. */
    static LocalDateTime now(Backend b) {
        JsonElement off = b.db.get("stubClockOffset");
        long at = Backend.now() + (off == null ? 0 : off.getAsLong());
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(at), ZoneId.systemDefault());
    }

    static long millis(LocalDateTime t) { return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    /** The app's NowTime of the school's clock, in whole seconds as its dateTime. */
    static JsonObject nowTime(Backend b) {
        LocalDateTime t = now(b).withNano(0);
        return obj("dateTime", t.format(TIME), "format", "yyyy-MM-dd HH:mm:ss", "dayOfWeek", t.getDayOfWeek().getValue(), "timeInMillis", millis(t));
    }

    /**
     * The cameras as the app gets them: each one's promptText (the seed's closed-time prompt) only
     * while it is closed, that is switched off or outside its scene's open days and hours at t.
     */
    static JsonArray cameras(Backend b, JsonArray cams, LocalDateTime t) {
        for (JsonElement e : cams) {
            JsonObject c = e.getAsJsonObject();
            JsonObject scene = b.find("scenes", "id", str(c, "sceneId"));
            if (c.has("isOpen") && c.get("isOpen").getAsBoolean() && scene != null && open(scene, t)) c.addProperty("promptText", "");
        }
        return cams;
    }

    /** Whether a scene is open at t: a weekday of its openDays, inside its morning or afternoon hours. */
    static boolean open(JsonObject scene, LocalDateTime t) {
        JsonArray days = scene.getAsJsonArray("openDays");
        boolean day = false;
        if (days != null) for (JsonElement d : days) day |= d.getAsString().equals(String.valueOf(t.getDayOfWeek().getValue()));
        return day && (inside(scene, "amOpenStartTime", "amOpenEndTime", t.toLocalTime()) || inside(scene, "pmOpenStartTime", "pmOpenEndTime", t.toLocalTime()));
    }

    private static boolean inside(JsonObject scene, String from, String to, LocalTime t) {
        if (text(scene, from).isEmpty() || text(scene, to).isEmpty()) return false;
        return !t.isBefore(LocalTime.parse(text(scene, from))) && t.isBefore(LocalTime.parse(text(scene, to)));
    }
}
