// Part of the school server's stand-in (see Backend.java): the routes of children, family members, invitations and applications to join a class.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Objects;

import static stubs.backend.Backend.*;

/**
 * A child's bindings: its student record names the main account (familyUserId, familyRels,
 * bindStatus); the "families" records add the other members. The admin is the student's
 * familyAdmin, else the main account. Invitations ("invites") reach a registered phone as an INVITE
 * message; applications to join a class ("stuApplies") start at status 0 (pending), enableStatus 1
 * (9 once withdrawn); each class's inviteCode opens one.
 */
final class Family {
    private Family() {}

    static void add(Backend b) {
        b.route("GET", "/schools/stuFamily/getFamilyRelType", r -> b.list("familyRelTypes").deepCopy());

        // Binding oneself: to a child that names one as its contact (UNBIND), or by answering an invitation.
        b.route("POST", "/schools/stuFamily/bind", r -> {
            if (!r.userId().equals(r.needField("familyUserId"))) throw new ApiError(BAD_REQUEST, "只能绑定自己");
            String studentId = r.needField("studentId"), status = r.needField("bindStatus"), inviteId = r.field("inviteId");
            if (!status.equals("PASS") && !status.equals("REJECT")) throw new ApiError(BAD_REQUEST, "绑定状态错误");
            if (inviteId != null && !inviteId.isBlank()) {
                JsonObject invite = myInvite(b, r, inviteId);
                if (!studentId.equals(str(invite, "studentId"))) throw new ApiError(BAD_REQUEST, "邀请与幼儿不符");
                if (!"APPLY".equals(str(invite, "bindStatus"))) throw new ApiError(BAD_REQUEST, "邀请已处理");
                if (status.equals("PASS")) {
                    if (binding(b, studentId, r.userId()) != null) throw new ApiError(BAD_REQUEST, "您已是家庭成员");
                    b.list("families").add(obj("id", b.nextId("families"), "studentId", studentId, "familyUserId", r.userId(),
                            "familyRels", invite.get("familyRels").deepCopy(), "bindStatus", "PASS", "inviteId", inviteId, "createTime", time(now())));
                }
                invite.addProperty("bindStatus", status);
                return true;
            }
            JsonObject child = found(b.first("students", s -> r.userId().equals(str(s, "familyUserId")) && studentId.equals(str(s, "studentId"))), "不是您绑定的幼儿");
            if (!"UNBIND".equals(str(child, "bindStatus"))) throw new ApiError(BAD_REQUEST, "幼儿已绑定");
            if (status.equals("PASS")) {
                child.add("familyRels", rels(b, r.needField("familyRels")));
                child.addProperty("bindStatus", "PASS");
            }
            return true;
        });

        // An invitation of a phone's user to one of my children, and the INVITE message it gets.
        b.route("GET", "/schools/stuFamily/invite/{mobile}", r -> {
            String mobile = phone(r.var("mobile"));
            JsonObject child = b.child(r, r.needQuery("studentId")), rels = rels(b, r.needQuery("familyRels"));
            String studentId = str(child, "studentId");
            JsonObject to = b.find("users", "mobile", mobile);
            if (to != null && binding(b, studentId, str(to, "id")) != null) throw new ApiError(BAD_REQUEST, "该用户已是家庭成员");
            JsonObject from = found(binding(b, studentId, r.userId()), "请先绑定幼儿");
            String id = b.nextId("invites");
            b.list("invites").add(obj("id", id, "studentId", studentId, "fromUserId", r.userId(), "fromRels", from.get("familyRels").deepCopy(),
                    "mobile", mobile, "familyRels", rels, "bindStatus", "APPLY", "createTime", time(now())));
            if (to != null) {
                String title = str(child, "name") + "的" + text(from.getAsJsonObject("familyRels"), "describe") + "邀请你成为家庭成员";
                JsonArray clazzIds = new JsonArray();
                clazzIds.add(str(child, "clazzId"));
                b.list("messages").add(obj("id", b.nextId("messages"), "receiver", str(to, "id"), "studentId", studentId,
                        "schoolId", str(child, "schoolId"), "clazzIds", clazzIds, "messageStatus", 1, "isNotice", "0",
                        "messageType", obj("index", 9, "name", "INVITE", "describe", "邀请"),
                        "sysType", obj("index", 1, "name", "PARENT", "describe", "家长端"), "messageTile", title, "messageContent", title,
                        "bizId", id, "busiId", id, "detailId", id, "keyword", "", "inviteId", id, "createTime", time(now()), "sendTime", time(now()),
                        "createUser", r.userId(), "sendUserId", r.userId(), "sendUserName", str(r.user, "nickName"),
                        "headPortrait", text(r.user, "userHeadPortait"), "enableStatus", 1, "version", 1, "description", null,
                        "pushTime", null, "remark", null, "updateTime", null, "updateUser", null));
            }
            return id;
        });
        b.route("GET", "/schools/stuFamily/inviteById/{id}", r -> {
            JsonObject invite = myInvite(b, r, r.var("id")), child = found(b.find("students", "studentId", str(invite, "studentId")), "幼儿不存在");
            String status = str(invite, "bindStatus");
            return obj("bindStatus", obj("index", status.equals("APPLY") ? 0 : status.equals("PASS") ? 1 : 2, "name", status,
                            "describe", status.equals("APPLY") ? "待处理" : status.equals("PASS") ? "已同意" : "已拒绝"),
                    "clazzId", str(child, "clazzId"), "familyRels", invite.get("familyRels").deepCopy(), "fromRels", invite.get("fromRels").deepCopy(),
                    "schoolId", str(child, "schoolId"), "schoolName", str(child, "schoolName"), "studentHeadImg", text(child, "headerImg"),
                    "studentId", str(child, "studentId"), "studentName", str(child, "name"));
        });

        // A child's family (the main account first), a member's children, and the admin's changes.
        b.route("GET", "/schools/stuFamily/query", r -> {
            JsonObject child = b.child(r, r.needQuery("studentId"));
            JsonArray rows = new JsonArray();
            for (JsonObject m : members(b, str(child, "studentId"))) rows.add(row(b, child, m));
            return page(rows, r);
        });
        b.route("GET", "/schools/student/findBaby", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement s : b.children(r.needQuery("familyUserId"))) if (!"UNBIND".equals(str(s.getAsJsonObject(), "bindStatus"))) out.add(s);
            return out;
        });
        b.route("PUT", "/schools/stuFamily/{id}", r -> {
            JsonObject m = member(b, r.var("id"));
            String studentId = str(m, "studentId");
            if (!r.userId().equals(str(m, "familyUserId")) && !r.userId().equals(admin(b, studentId))) throw new ApiError(BAD_REQUEST, "没有权限");
            m.add("familyRels", rels(b, r.needField("familyRels")));
            return true;
        });
        b.route("POST", "/schools/stuFamily/setAdmin", r -> {
            String studentId = r.needField("studentId"), to = r.needField("userId");
            b.child(r, studentId);
            if (!r.userId().equals(admin(b, studentId))) throw new ApiError(BAD_REQUEST, "只有管理员可以移交");
            if (binding(b, studentId, to) == null) throw new ApiError(BAD_REQUEST, "不是家庭成员");
            found(b.find("students", "studentId", studentId), "幼儿不存在").addProperty("familyAdmin", to);
            return true;
        });
        b.route("DELETE", "/schools/stuFamily/{id}", r -> {
            JsonObject m = member(b, r.var("id"));
            String studentId = str(m, "studentId"), user = str(m, "familyUserId"), admin = admin(b, studentId);
            boolean self = r.userId().equals(user);
            if (!self && !r.userId().equals(admin)) throw new ApiError(BAD_REQUEST, "没有权限");
            if (self && user.equals(admin) && members(b, studentId).length > 1) throw new ApiError(BAD_REQUEST, "管理员不能取消关注");
            JsonObject student = found(b.find("students", "studentId", studentId), "幼儿不存在");
            if (user.equals(str(student, "familyAdmin"))) student.remove("familyAdmin");
            if (m != student) {
                b.list("families").remove(m);
                return true;
            }
            // the main account leaves: the first other member takes its place, else the child has none
            JsonObject next = b.first("families", f -> studentId.equals(str(f, "studentId")));
            if (next != null) b.list("families").remove(next);
            student.addProperty("familyUserId", next == null ? "" : str(next, "familyUserId"));
            student.add("familyRels", next == null ? JsonNull.INSTANCE : next.get("familyRels"));
            student.addProperty("bindStatus", next == null ? "UNBIND" : "PASS");
            return true;
        });

        // Applications to join a class: a class's invite code, my applications, commit and withdraw.
        b.route("GET", "/schools/stuApply/checkCode", r -> {
            String code = r.needQuery("code");
            JsonObject clazz = b.find("classes", "inviteCode", code);
            return clazz == null ? JsonNull.INSTANCE : invitation(b, clazz);
        });
        b.route("GET", "/schools/stuApply/queryApply", r -> {
            String id = r.query("id");
            JsonArray mine = newest(b.select("stuApplies", a -> r.userId().equals(str(a, "applyUser"))
                    && (id == null || id.isBlank() || id.equals(str(a, "id")))), "createTime");
            JsonObject clazz = id == null || id.isBlank() ? null : b.find("classes", "inviteCode", id);
            if (mine.isEmpty() && clazz != null) mine.add(invitation(b, clazz));
            return mine;
        });
        b.route("POST", "/schools/stuApply/commitApply", r -> {
            String clazzId = r.needField("clazzId"), sex = r.needField("sex");
            JsonObject clazz = found(b.find("classes", "id", clazzId), "班级不存在"), invite = invitation(b, clazz);
            if (!sex.matches("[01]")) throw new ApiError(BAD_REQUEST, "性别错误");
            String id = b.nextId("stuApplies");
            b.list("stuApplies").add(obj("id", id, "applyUser", r.userId(), "applyUserName", r.needField("applyUserName"),
                    "birthday", r.needField("birthday"), "clazzId", clazzId, "clazzImg", str(invite, "clazzImg"), "clazzName", str(clazz, "name"),
                    "schoolId", str(clazz, "schoolId"), "schoolName", str(invite, "schoolName"), "examiner", str(invite, "examiner"),
                    "examinerName", str(invite, "examinerName"), "familyRels", rels(b, r.needField("familyRels")), "headPortait", "",
                    "phone", Objects.toString(r.field("phone"), str(r.user, "mobile")), "sex", Integer.parseInt(sex), "studentName", r.needField("studentName"),
                    "status", 0, "enableStatus", 1, "remark", "", "description", null, "createTime", time(now())));
            return id;
        });
        b.route("GET", "/schools/stuApply/revokeApply", r -> {
            String id = r.needQuery("id");
            JsonObject a = found(b.first("stuApplies", o -> id.equals(str(o, "id")) && r.userId().equals(str(o, "applyUser"))), "申请不存在");
            if (num(a, "enableStatus") != 1 || num(a, "status") != 0) throw new ApiError(BAD_REQUEST, "申请已处理，不能撤销");
            a.addProperty("enableStatus", 9);
            return true;
        });
    }

    /** A family member's view of a child (children of Backend): the student with the member's relation. */
    static JsonObject asChild(Backend b, JsonObject family) {
        JsonObject s = b.find("students", "studentId", str(family, "studentId"));
        if (s == null) return new JsonObject();
        JsonObject c = s.deepCopy();
        c.addProperty("familyUserId", str(family, "familyUserId"));
        c.add("familyRels", family.get("familyRels").deepCopy());
        c.addProperty("bindStatus", str(family, "bindStatus"));
        c.remove("familyAdmin");
        return c;
    }

    /** The stored bindings of a child: its student record (when it has a main account), then its other members. */
    static JsonObject[] members(Backend b, String studentId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonObject s = b.find("students", "studentId", studentId);
        if (s != null && !text(s, "familyUserId").isEmpty() && !"UNBIND".equals(str(s, "bindStatus"))) out.add(s);
        for (JsonElement f : b.list("families")) if (studentId.equals(str(f.getAsJsonObject(), "studentId"))) out.add(f.getAsJsonObject());
        return out.toArray(new JsonObject[0]);
    }

    /** The user's stored binding to the child, or null. */
    static JsonObject binding(Backend b, String studentId, String userId) {
        for (JsonObject m : members(b, studentId)) if (userId.equals(str(m, "familyUserId"))) return m;
        return null;
    }

    /** The stored binding with that id (a family record, or a student record for its main account), or an error. */
    static JsonObject member(Backend b, String id) {
        JsonObject m = b.find("families", "id", id);
        if (m == null) {
            JsonObject s = b.find("students", "id", id);
            if (s != null && !text(s, "familyUserId").isEmpty() && !"UNBIND".equals(str(s, "bindStatus"))) m = s;
        }
        return found(m, "家庭成员不存在");
    }

    static String admin(Backend b, String studentId) {
        JsonObject s = found(b.find("students", "studentId", studentId), "幼儿不存在");
        String a = str(s, "familyAdmin");
        return a == null || a.isEmpty() ? text(s, "familyUserId") : a;
    }

    /** One row of the family list, as the app's Family. */
    static JsonObject row(Backend b, JsonObject child, JsonObject m) {
        String user = str(m, "familyUserId"), studentId = str(child, "studentId");
        JsonObject u = b.find("users", "id", user);
        JsonObject active = b.first("actives", a -> user.equals(str(a, "userId")) && studentId.equals(str(a, "studentId")));
        return obj("id", str(m, "id"), "bindStatus", str(m, "bindStatus"), "clazzId", str(child, "clazzId"), "schoolId", str(child, "schoolId"),
                "studentId", studentId, "inviteId", text(m, "inviteId"), "familyUserId", user, "familyRels", m.get("familyRels").deepCopy(),
                "familyName", u == null ? "" : text(u, "username"), "familyHeadImg", u == null ? "" : text(u, "userHeadPortait"),
                "familySex", u == null ? "" : text(u, "userSex"), "familyTelephone", u == null ? "" : text(u, "mobile"),
                "isAdmin", user.equals(admin(b, studentId)), "activeDay", active == null ? 0 : 1,
                "lastActive", active == null ? "" : text(active, "activeTime"));
    }

    /** The relation type with that name, or an error. */
    static JsonObject rels(Backend b, String name) {
        return found(b.find("familyRelTypes", "name", name), "关系不存在").deepCopy();
    }

    /** An invitation to the signed-in user's phone, or one the user sent; else an error. */
    static JsonObject myInvite(Backend b, Req r, String id) {
        return found(b.first("invites", i -> id.equals(str(i, "id")) && (text(r.user, "mobile").equals(str(i, "mobile"))
                || r.userId().equals(str(i, "fromUserId")))), "邀请不存在");
    }

    /** A class's invitation to apply (its invite code is its id), as the app's InviteResult: no application yet (enableStatus 0). */
    static JsonObject invitation(Backend b, JsonObject clazz) {
        String clazzId = str(clazz, "id");
        JsonObject teacher = null;
        for (JsonElement e : b.list("employees")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("clazzIds") && strings(t.getAsJsonArray("clazzIds")).contains(clazzId) && (teacher == null || "班主任".equals(str(t, "title")))) teacher = t;
        }
        return obj("id", str(clazz, "inviteCode"), "clazzId", clazzId, "clazzName", str(clazz, "name"), "clazzImg", "",
                "schoolName", str(b.school(str(clazz, "schoolId")), "name"), "examiner", teacher == null ? "" : str(teacher, "userId"),
                "examinerName", teacher == null ? "" : str(teacher, "name"), "applyUser", "", "applyUserName", "", "birthday", "",
                "createTime", "", "description", null, "remark", "", "enableStatus", 0, "familyRels", null, "headPortait", "",
                "phone", "", "sex", 1, "status", 0, "studentName", "");
    }
}
