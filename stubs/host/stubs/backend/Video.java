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
