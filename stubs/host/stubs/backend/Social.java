// Part of the school server's stand-in (see Backend.java): the routes of feed item details, comments, likes, collections, share statistics, reports and the user's profile.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.backend.Backend.ApiError;
import static stubs.backend.Backend.BAD_REQUEST;
import static stubs.backend.Backend.Req;
import static stubs.backend.Backend.found;
import static stubs.backend.Backend.newest;
import static stubs.backend.Backend.now;
import static stubs.backend.Backend.num;
import static stubs.backend.Backend.obj;
import static stubs.backend.Backend.str;
import static stubs.backend.Backend.text;
import static stubs.backend.Backend.time;

final class Social {
    private Social() {}

    /** The kinds whose records the app shows as items with a relDataId (albums go by id). */
    private static final String[] ITEM_KINDS = {"feeds", "articles", "foods", "schoolPosts"};

    static void add(Backend b) {
        // The stand-in's own route, for runs and tests: the shares, reports and feedback it holds (no app route reads them).
        b.open("GET", "/stub/held/{kind}", r -> {
            if (!Set.of("shares", "reports", "feedback").contains(r.var("kind"))) throw new ApiError(BAD_REQUEST, "不可读");
            return b.list(r.var("kind"));
        });

        // Read count: the item's counter + 1 (albums count views); answers the new count.
        // An album's count goes by dataType: a home feed item may name the same album as its relDataId.
        // What a guest reads too (read counts, comments, likes, whether collected: false) needs no token.
        b.open("POST", "/community/hincrby/increment", r -> {
            JsonObject item = Set.of("AUDIOALBUM", "VIDEOALBUM").contains(Objects.toString(r.query("dataType"), ""))
                    ? found(b.find("albums", "id", r.needQuery("id")), "内容不存在") : item(b, r.needQuery("id"));
            String field = item.has("albumName") ? "views" : "readCounter";
            item.addProperty(field, num(item, field) + 1);
            return num(item, field);
        });

        // Collections of the signed-in user.
        b.open("GET", "/community/collect/isCollect/{sourceId}", r -> r.user != null && collect(b, r, r.var("sourceId")) != null);
        b.route("POST", "/community/collect/addCollect/{sourceId}", r -> {
            String source = r.var("sourceId");
            item(b, source);
            if (collect(b, r, source) == null) {
                b.list("collects").add(obj("userId", r.userId(), "sourceId", source, "type", r.query("type"), "createTime", time(now())));
            }
            return true;
        });
        b.route("POST", "/community/collect/unCollect/{sourceId}", r -> {
            b.list("collects").remove(found(collect(b, r, r.var("sourceId")), "未收藏"));
            return true;
        });
        // This route pages with pageNum; the page helper reads pageNo.
        b.route("GET", "/community/collect/queryCollect", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(b.where("collects", "userId", r.userId()), "createTime")) {
                JsonObject item = itemView(b, str(e.getAsJsonObject(), "sourceId"), r);
                if (item != null) out.add(item);
            }
            r.query.putIfAbsent("pageNo", r.queries("pageNum"));
            JsonObject bean = Backend.page(out, r);
            bean.add("banners", new JsonArray());
            return bean;
        });
        b.route("POST", "/community/collect/batchDelete", r -> {
            Set<String> ids = Set.of(r.needField("sourceIds").split("\\|"));
            JsonArray mine = b.select("collects", c -> r.userId().equals(str(c, "userId")) && ids.contains(str(c, "sourceId")));
            for (JsonElement c : mine) b.list("collects").remove(collect(b, r, str(c.getAsJsonObject(), "sourceId")));
            return mine.size();
        });

        // Comments: an item's comments (newest first, each with its first replies when hasRec),
        // their count, one comment's replies, and a comment with its replies for a message.
        b.open("GET", "/community/comment/queryComments", r -> {
            boolean rec = Boolean.parseBoolean(r.query("hasRec"));
            JsonObject bean = afterOffset(comments(b, c -> r.needQuery("relatedId").equals(str(c, "relatedId")) && isTop(c)), r);
            for (JsonElement e : bean.getAsJsonArray("list")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject replies = afterOffset(comments(b, o -> c.get("uuid").getAsString().equals(str(o, "recCommentId"))),
                        2, null);
                c.add("recComments", rec ? replies.get("list") : new JsonArray());
                c.add("recPage", replies.get("page"));
            }
            return bean;
        });
        b.open("GET", "/community/comment/countComments", r -> {
            String rel = r.needQuery("relatedId");
            boolean rec = Boolean.parseBoolean(r.query("hasRec"));
            return b.select("comments", c -> rel.equals(str(c, "relatedId")) && (rec || isTop(c))).size();
        });
        b.open("GET", "/community/comment/getRecs/{id}", r -> afterOffset(comments(b, c -> r.var("id").equals(str(c, "recCommentId"))), r));
        b.route("GET", "/community/comment/getRecsAndId/{busiId}/{detailId}", r -> {
            JsonObject now = found(b.first("comments", c -> r.var("detailId").equals(str(c, "id"))
                    && r.var("busiId").equals(str(c, "relatedId"))), "评论不存在");
            JsonObject replies = afterOffset(comments(b, c -> str(now, "id").equals(str(c, "recCommentId"))), r);
            JsonObject page = replies.getAsJsonObject("page");
            int size = num(page, "pageSize"), total = num(page, "totalNum"), count = replies.getAsJsonArray("list").size();
            JsonObject sort = obj("empty", true, "sorted", false, "unsorted", true);
            return obj("nowComment", talk(b, now), "pageData", obj("aggregations", null, "content", replies.get("list"),
                    "empty", count == 0, "first", Objects.toString(r.query("offsetId"), "").isEmpty(), "last", count < size || count == total,
                    "maxScore", null, "number", 0, "numberOfElements", count, "pageable", obj("offset", 0, "pageNumber", 0,
                    "pageSize", size, "paged", true, "sort", sort, "unpaged", false), "scrollId", null, "size", size, "sort", sort,
                    "totalElements", total, "totalPages", num(page, "totalPage")));
        });

        // Likes: an item's likers (newest first; by offsetId or by pageNo), their count, my like.
        b.open("GET", "/community/praise/queryPraises", r -> {
            String rel = r.needQuery("relatedId");
            JsonArray likes = new JsonArray();
            for (JsonElement e : latest(b.where("praises", "relatedId", rel))) likes.add(like(b, e.getAsJsonObject()));
            return afterOffset(likes, r);
        });
        b.open("GET", "/community/praise/countPraises", r -> b.where("praises", "relatedId", r.needQuery("relatedId")).size());
        b.route("GET", "/community/praise/getPraise", r -> {
            String rel = r.needQuery("relatedId"), user = Objects.toString(r.query("userId"), r.userId());
            JsonObject p = b.first("praises", o -> rel.equals(str(o, "relatedId")) && user.equals(str(o, "sysUserId")));
            return p == null ? JsonNull.INSTANCE : like(b, p);
        });

        // Share statistics: one record per share.
        b.route("POST", "/mamserver/appShare/add", r -> {
            b.list("shares").add(obj("contentId", r.needField("contentId"), "contentType", r.field("contentType"),
                    "platform", r.needField("platform"), "shareUserId", r.userId(), "shareUserName", r.field("shareUserName"),
                    "createTime", time(now())));
            return true;
        });

        // Reports: the type names, and a report on an item, kept.
        b.route("GET", "/schools/report/getTypeList", r -> {
            JsonArray names = new JsonArray();
            for (JsonElement t : Backend.sorted(b.select("reportTypes", t -> true), Comparator.comparingInt(t -> num(t, "sort")))) {
                names.add(str(t.getAsJsonObject(), "name"));
            }
            return names;
        });
        b.route("POST", "/schools/report/submit", r -> {
            String type = r.needField("type");
            if (b.find("reportTypes", "name", type) == null) throw new ApiError(BAD_REQUEST, "举报类型错误");
            String id = b.nextId("reports");
            b.list("reports").add(obj("id", id, "userId", r.userId(), "type", type, "content", Objects.toString(r.field("content"), ""),
                    "hotspotDataType", r.needField("hotspotDataType"), "sourceId", r.needField("sourceId"), "url", r.field("url"),
                    "status", r.field("status"), "plat", r.field("plat"), "createTime", time(now())));
            return id;
        });

        // The signed-in user's profile (the user is the token's, whatever id the body names), and a child's head photo.
        b.route("POST", "/userserver/user/updateUserInfo", r -> {
            String sex = r.field("userSex"), birthday = r.field("userBirthday");
            if (sex != null && !sex.matches("[01]")) throw new ApiError(BAD_REQUEST, "性别错误");
            if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiError(BAD_REQUEST, "生日格式错误");
            for (String f : new String[] {"username", "userSex", "userBirthday", "personSign", "liveAdress", "userHeadPortait"}) {
                String v = r.field(f);
                if (v != null) r.user.addProperty(f, v);
            }
            return true;
        });
        b.route("PUT", "/schools/student/head/{id}", r -> {
            b.child(r, r.var("id")).addProperty("headerImg", r.needField("headerImg"));
            return true;
        });
    }

    /** The stored item (feed, article, school post or album) with that id, or an error. */
    static JsonObject item(Backend b, String id) {
        for (String kind : ITEM_KINDS) {
            JsonObject o = b.find(kind, "relDataId", id);
            if (o != null) return o;
        }
        return found(b.find("albums", "id", id), "内容不存在");
    }

    /** A collected item as the app's MainItemBean (hotspotDataType, relDataId), or null when gone. */
    static JsonObject itemView(Backend b, String id, Req r) {
        for (String kind : ITEM_KINDS) {
            JsonObject o = b.find(kind, "relDataId", id);
            if (o != null) {
                JsonArray one = new JsonArray();
                one.add(o.deepCopy());
                return b.items(one, r).get(0).getAsJsonObject();
            }
        }
        JsonObject album = b.find("albums", "id", id);
        if (album == null) return null;
        for (JsonElement a : b.albumList(Backend.num(album, "type"), r)) {
            if (id.equals(str(a.getAsJsonObject(), "id"))) return a.getAsJsonObject();
        }
        return null;
    }

    static JsonObject collect(Backend b, Req r, String source) {
        return b.first("collects", c -> r.userId().equals(str(c, "userId")) && source.equals(str(c, "sourceId")));
    }

    /** Newest first by createTime, then by id (records of one second). */
    static JsonArray latest(JsonArray a) {
        return Backend.sorted(a, Comparator.comparing((JsonObject o) -> text(o, "createTime"))
                .thenComparingLong(o -> Long.parseLong(text(o, "id"))).reversed());
    }

    static boolean isTop(JsonObject c) { return text(c, "recCommentId").isEmpty(); }

    /** Comments as the app's ItemTalk, newest first. */
    static JsonArray comments(Backend b, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : latest(b.select("comments", test))) out.add(talk(b, e.getAsJsonObject()));
        return out;
    }

    static JsonObject talk(Backend b, JsonObject c) {
        JsonObject user = b.find("users", "id", str(c, "sysUserId"));
        return obj("uuid", str(c, "id"), "idWorker", str(c, "id"), "createTime", text(c, "createTime"), "updateTime", text(c, "createTime"),
                "createUser", text(c, "sysUserId"), "updateUser", text(c, "sysUserId"), "comment", text(c, "comment"),
                "relatedId", text(c, "relatedId"), "commentType", text(c, "commentType"), "recCommentId", text(c, "recCommentId"),
                "recUserId", text(c, "recUserId"), "recUserName", text(c, "recUserName"), "recComment", text(c, "recComment"),
                "sysUserId", text(c, "sysUserId"), "sysUserName", text(c, "sysUserName"),
                "userPortait", user == null ? "" : text(user, "userHeadPortait"), "personSign", user == null ? "" : text(user, "personSign"));
    }

    static JsonObject like(Backend b, JsonObject p) {
        JsonObject user = b.find("users", "id", str(p, "sysUserId"));
        return obj("uuid", str(p, "uuid"), "id", str(p, "uuid"), "_class", "", "clazzId", "", "schoolId", "",
                "createTime", text(p, "createTime"), "updateTime", text(p, "createTime"), "createUser", text(p, "sysUserId"),
                "updateUser", text(p, "sysUserId"), "relatedId", text(p, "relatedId"), "praiseType", text(p, "praiseType"),
                "sysUserId", text(p, "sysUserId"), "sysUserName", text(p, "sysUserName"),
                "userPortait", user == null ? "" : text(user, "userHeadPortait"), "personSign", user == null ? "" : text(user, "personSign"));
    }

    /** One page of the request's pageSize: after the record whose uuid is offsetId, else by pageNo. */
    static JsonObject afterOffset(JsonArray all, Req r) {
        int size = Backend.intQuery(r, "pageSize", Math.max(1, all.size()));
        String offset = r.query("offsetId");
        return offset == null || offset.isEmpty() ? Backend.page(all, r) : afterOffset(all, size, offset);
    }

    static JsonObject afterOffset(JsonArray all, int size, String offset) {
        size = Math.max(1, size);
        int from = 0;
        if (offset != null) {
            while (from < all.size() && !offset.equals(str(all.get(from).getAsJsonObject(), "uuid"))) from++;
            from++;
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("page", obj("pageNo", from / size + 1, "pageSize", size, "totalNum", all.size(), "totalPage", (all.size() + size - 1) / size));
        return out;
    }
}
