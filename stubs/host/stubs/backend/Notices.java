// Part of the school server's stand-in (see Backend.java): the routes of notices, the cookbook, the school posts and the messages tab.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static stubs.backend.Backend.BAD_REQUEST;
import static stubs.backend.Backend.ApiError;
import static stubs.backend.Backend.found;
import static stubs.backend.Backend.newest;
import static stubs.backend.Backend.num;
import static stubs.backend.Backend.obj;
import static stubs.backend.Backend.page;
import static stubs.backend.Backend.str;
import static stubs.backend.Backend.text;

final class Notices {
    private Notices() {}

    /** The meal names a published recipe's lines may start with, and the dish types they stand for. */
    private static final String[][] MEALS = {{"早餐", "ZAOCAN"}, {"午餐", "WUCAN"}, {"加餐", "JIACAN"}, {"晚餐", "WANCAN"}, {"夜宵", "YEXIAO"}};

    static void add(Backend b) {
        // Notices and payment notices sent to the user's children, newest first, each with its read
        // state for the user; opening one marks it read for the user's children.
        b.route("GET", "/notice/msg/query", r -> {
            String type = r.needQuery("msgType");
            Set<String> kids = kids(b, r.userId());
            JsonArray mine = newest(b.select("notices", n -> type.equals(str(n.getAsJsonObject("msgType"), "name")) && !receiversOf(b, str(n, "id"), kids).isEmpty()), "createTime");
            JsonObject bean = page(mine, r);
            for (JsonElement n : bean.getAsJsonArray("list")) withReadState(b, n.getAsJsonObject(), kids);
            return bean;
        });
        b.route("GET", "/notice/msg/{id}", r -> {
            Set<String> kids = kids(b, r.userId());
            JsonObject notice = found(b.find("notices", "id", r.var("id")), "通知不存在");
            List<JsonObject> mine = receiversOf(b, str(notice, "id"), kids);
            if (mine.isEmpty()) throw new ApiError(BAD_REQUEST, "通知不存在");
            for (JsonObject rec : mine) rec.addProperty("readStatus", "READED");
            return withReadState(b, notice.deepCopy(), kids);
        });
        b.route("GET", "/notice/template/getTemplate", r -> found(b.find("noticeTemplates", "id", r.needQuery("id")), "模板不存在"));

        // The cookbook of the school the schoolId header names (a school of the user's children): per day
        // of the range, the school's standing menu of that weekday, or the day's item of a recipe
        // its teachers published for the children's classes or the whole school.
        b.route("GET", "/schools/apprecipes/queryRecipes", r -> {
            String school = r.header("schoolId");
            if (school == null || b.first("students", s -> r.userId().equals(str(s, "familyUserId")) && school.equals(str(s, "schoolId"))) == null)
                throw new ApiError(BAD_REQUEST, "不是您孩子的学校");
            LocalDate start = day(r.needQuery("startDay")), end = day(r.needQuery("endDay"));
            if (end.isBefore(start) || start.plusDays(120).isBefore(end)) throw new ApiError(BAD_REQUEST, "日期范围错误");
            Set<String> classes = b.classesOf(r.userId());
            TreeMap<String, JsonObject> days = new TreeMap<>();
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                int weekday = d.getDayOfWeek().getValue();
                JsonObject menu = b.first("schoolMenus", m -> school.equals(str(m, "schoolId")) && num(m, "weekday") == weekday);
                if (menu != null) days.put(d.toString(), cookDay(school, d.toString(), text(menu, "recipesType"), menu.getAsJsonArray("dishes").deepCopy()));
            }
            for (JsonElement e : b.select("recipes", o -> school.equals(str(o, "schoolId")) && "1".equals(str(o, "enableStatus"))
                    && (o.getAsJsonArray("clazzIds").isEmpty() || Backend.strings(o.getAsJsonArray("clazzIds")).stream().anyMatch(classes::contains)))) {
                for (JsonElement i : b.recipeItems(str(e.getAsJsonObject(), "id"))) {
                    JsonObject item = i.getAsJsonObject();
                    String date = text(item, "recipesDate");
                    if (date.compareTo(start.toString()) < 0 || date.compareTo(end.toString()) > 0) continue;
                    JsonArray images = item.getAsJsonArray("images");
                    days.put(date, images.isEmpty() ? cookDay(school, date, "1", dishes(text(item, "content")))
                            : cookDay(school, date, "2", arrayOf(obj("dishesName", text(item, "content"), "dishesType", "WUCAN", "dishesImgUrl", images.get(0).getAsString()))));
                }
            }
            JsonObject out = new JsonObject();
            days.forEach((date, day) -> { if (!day.getAsJsonArray("dishes").isEmpty()) out.add(date, day); });
            return out;
        });

        // The school posts of the given classes (comma-separated) of a school of the user's children:
        // the class posts of the home feed and of the class albums, newest first, with likes and comments.
        b.route("GET", "/mamserver/album/query", r -> {
            String school = r.needQuery("schoolId");
            List<String> asked = Backend.commaList(r.queries("clazzIds"));
            Set<String> mine = b.classesOf(r.userId());
            if (asked.isEmpty() || !mine.containsAll(asked)) throw new ApiError(BAD_REQUEST, "不是您孩子的班级");
            JsonArray posts = b.select("schoolPosts", p -> school.equals(str(p, "schoolId")) && asked.contains(str(p, "clazzId")));
            for (JsonElement f : b.select("feeds", p -> ("ALBUM".equals(str(p, "hotspot")) || "DYNAMIC".equals(str(p, "hotspot"))) && school.equals(str(p, "schoolId")) && asked.contains(str(p, "clazzId")))) {
                JsonObject post = f.getAsJsonObject();
                post.addProperty("dynamicType", 1);
                post.add("images", post.get("resourceURLs").deepCopy());
                posts.add(post);
            }
            return b.mainBean(newest(posts, "publishTime"), r);
        });
    }

    /** The student ids of the user's children. */
    static Set<String> kids(Backend b, String userId) {
        Set<String> out = new HashSet<>();
        for (JsonElement s : b.children(userId)) out.add(str(s.getAsJsonObject(), "studentId"));
        return out;
    }

    /** The stored receiver records of a notice that are the given children. */
    static List<JsonObject> receiversOf(Backend b, String noticeId, Set<String> kids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("noticeReceivers")) {
            JsonObject n = e.getAsJsonObject();
            if (noticeId.equals(str(n, "noticeId")) && kids.contains(str(n, "studentId"))) out.add(n);
        }
        return out;
    }

    /** A notice as the app's ItemNotice: read when every child of the user it went to has read it. */
    static JsonObject withReadState(Backend b, JsonObject notice, Set<String> kids) {
        boolean read = receiversOf(b, str(notice, "id"), kids).stream().allMatch(n -> "READED".equals(str(n, "readStatus")));
        notice.add("readStatus", obj("index", read ? 1 : 0, "name", read ? "READED" : "NO_READ", "describe", read ? "已读" : "未读"));
        return notice;
    }

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw new ApiError(BAD_REQUEST, "日期格式错误");
        }
    }

    /** One day of the cookbook as the app's CookBook. */
    static JsonObject cookDay(String school, String date, String type, JsonArray dishes) {
        return obj("id", school + "-" + date, "schoolId", school, "recipesDate", date, "recipesType", type, "dishes", dishes,
                "shareUrl", "{server}/stub/static/share/recipes?schoolId=" + school + "&date=" + date, "shareImg", "{server}/stub/static/school/" + school + "-logo.png");
    }

    /** A published day's text as dishes: a line per meal ("午餐：番茄炒蛋、米饭"), a line without a meal name is lunch. */
    static JsonArray dishes(String content) {
        JsonArray out = new JsonArray();
        for (String line : content.split("\\n")) {
            String type = "WUCAN", rest = line.trim();
            for (String[] m : MEALS) {
                if (rest.startsWith(m[0])) { type = m[1]; rest = rest.substring(m[0].length()).replaceFirst("^[:：\\s]+", ""); break; }
            }
            for (String name : rest.split("[、，,]")) if (!name.isBlank()) out.add(obj("dishesName", name.trim(), "dishesType", type, "dishesWeight", "", "dishesImgUrl", ""));
        }
        return out;
    }

    static JsonArray arrayOf(JsonElement... e) {
        JsonArray a = new JsonArray();
        for (JsonElement x : e) a.add(x);
        return a;
    }
}
