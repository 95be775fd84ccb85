// Part of the school server's stand-in (see Backend.java): the routes of the find page's albums and articles, membership orders and payments.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.backend.Backend.*;

final class Find {
    private Find() {}

    static void add(Backend b) {
        // 更多 on the find tab: all enabled albums of one type (1 video, 2 audio), page by page.
        b.open("GET", "/community/unAccess/home/getMoreList", r -> {
            String type = r.needQuery("type");
            if (!type.matches("[12]")) throw new ApiError(BAD_REQUEST, "专辑类型错误");
            JsonObject bean = page(b.albumList(Integer.parseInt(type), r), r);
            bean.add("banners", new JsonArray());
            return bean;
        });

        // An article as the detail screen reads it (its content is the page's HTML body).
        b.open("GET", "/mamserver/article/unAccess/queryById/{id}", r -> {
            JsonObject a = found(b.find("articles", "id", r.var("id")), "文章不存在");
            JsonArray videos = a.getAsJsonArray("resourceURLs");
            return obj("id", str(a, "id"), "title", text(a, "title"), "author", text(a, "publisher"), "content", text(a, "content"),
                    "summary", text(a, "content"), "keyword", "", "source", text(a, "publisher"), "createTime", text(a, "publishTime"),
                    "createUser", text(a, "createUser"), "publishTime", text(a, "publishTime"), "publishUser", text(a, "publisherId"),
                    "onlineTime", text(a, "publishTime"), "offlineTime", "", "videoPath", videos == null || videos.isEmpty() ? "" : videos.get(0).getAsString(),
                    "views", num(a, "readCounter"), "click", num(a, "readCounter"), "heat", 0, "enableStatus", 1, "status", 1, "version", 1,
                    "description", null, "remark", null, "updateTime", null, "updateUser", null);
        });

        // The VIP centre's purchase: the school's agent company, an order of one product, the Alipay
        // user for the order, and the ID-photo payment check. Nothing is paid here, so orders stay unpaid.
        b.route("GET", "/schools/school/query", r -> {
            JsonObject school = b.school(r.needQuery("id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : b.list("agentCompanies")) {
                JsonObject agent = e.getAsJsonObject();
                if (strings(agent.getAsJsonArray("schoolIds")).contains(str(school, "id")))
                    list.add(obj("id", str(school, "id"), "name", str(school, "name"), "agentCompanyId", str(agent, "id")));
            }
            return obj("list", list);
        });
        b.route("POST", "/orders/order/addProductByOne", r -> {
            String agent = r.needField("agentCompanyId"), number = r.needField("number");
            JsonObject product = found(b.first("goods", g -> r.needField("productId").equals(str(g, "id"))
                    && r.needField("productType").equals(str(g, "productType")) && num(g, "enableStatus") == 1), "商品不存在");
            JsonObject company = found(b.find("agentCompanies", "id", agent), "代理公司不存在");
            if (!strings(company.getAsJsonArray("schoolIds")).contains(str(product, "schoolId"))) throw new ApiError(BAD_REQUEST, "商品不属于该代理公司");
            if (!number.matches("[1-9]\\d{0,2}")) throw new ApiError(BAD_REQUEST, "数量错误");
            String id = b.nextId("orders"), now = time(now());
            JsonObject order = obj("id", id, "agentCompanyId", agent, "schoolId", str(product, "schoolId"), "productId", str(product, "id"),
                    "number", Integer.parseInt(number), "amount", product.get("amount").getAsDouble() * Integer.parseInt(number),
                    "description", str(product, "name"), "orderType", str(product, "productType"), "orderStatus", "UNPAID",
                    "payState", null, "payTime", null, "payId", null, "payGatewayType", null, "payTradeType", null,
                    "startEffect", "", "endEffect", "", "enableStatus", 1, "createUser", r.userId(), "createTime", now,
                    "updateUser", r.userId(), "updateTime", now, "iosAmt", null, "mobile", str(r.user, "mobile"), "orderItems", null,
                    "refundReason", null, "refundTime", null, "rejectReason", null, "remark", null, "version", 1);
            b.list("orders").add(order);
            return order;
        });
        // The stand-in's own: a user's orders, for runs and tests.
        b.open("GET", "/stub/orders/{userId}", r -> b.select("orders", o -> r.var("userId").equals(str(o, "createUser"))));
        b.route("GET", "/pays/pay/getAliId/{code}", r -> obj("openid", "2088" + Integer.toUnsignedString((r.userId() + ":" + r.var("code")).hashCode()),
                "h5url", "{server}/stub/static/pay/alipay"));
        b.open("GET", "/mamserver/api/idPhoto/unAccess/idPhotoPurchaseCallBack", r -> {
            String key = r.needQuery("idPhotoKey"), purchase = r.needQuery("purchaseId");
            JsonObject paid = b.first("orders", o -> purchase.equals(str(o, "id")) && key.equals(str(o, "idPhotoKey")) && "PAID".equals(str(o, "orderStatus")));
            return paid == null ? 0 : 1;
        });
    }

    /** Whether the user has a membership running now (the user's userVips, their effect and expiry times). */
    static boolean member(Backend b, String userId) {
        String now = time(now());
        return userId != null && b.first("userVips", v -> userId.equals(str(v, "userId"))
                && text(v, "effectTime").compareTo(now) <= 0 && now.compareTo(text(v, "expireTime")) < 0) != null;
    }

    /** An album's tracks as the user may have them: one that is not free keeps no media unless the user is a member. */
    static JsonArray tracksFor(Backend b, String albumId, Req r) {
        JsonArray tracks = b.albumTracks(albumId);
        boolean member = member(b, r.userId());
        for (JsonElement e : tracks) {
            JsonObject t = e.getAsJsonObject();
            if (!member && !bool(t, "isFree")) t.addProperty("mediaPath", "");
        }
        return tracks;
    }
}
