// Part of the school server's stand-in (see Backend.java): the routes of attendance, leave, the family card, face entry and the school bus.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.Objects;

import static stubs.backend.Backend.*;

/**
 * Punches (attPunches) are what the school's face machines and card readers recorded; a school day
 * is a weekday. Leaves, bound cards (attCards) and faces are stored by the app's requests. A bus
 * trip (busTrips) is one ride of a bus (buses) of a route (busRoutes), with its riders; its
 * positions (busPositions) are where the bus was, by time.
 */
final class Attendance {
    private Attendance() {}

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void add(Backend b) {
        // The chosen child's month: days with punches, school days on leave, school days before today with neither.
        b.route("GET", "/schools/attCensus/statisticsV2/{id}", r -> {
            JsonObject child = b.child(r, r.var("id"));
            LocalDate today = LocalDate.now(), day = today.withDayOfMonth(1);
            int punched = 0, leave = 0, absent = 0;
            for (; day.getMonthValue() == today.getMonthValue(); day = day.plusDays(1)) {
                boolean school = day.getDayOfWeek().getValue() <= 5;
                if (!day.isAfter(today) && !punches(b, str(child, "studentId"), day).isEmpty()) punched++;
                else if (school && leaveOn(b, str(child, "studentId"), day) != null) leave++;
                else if (school && day.isBefore(today)) absent++;
            }
            return obj("numAttendance", punched, "absence", absent, "leave", leave);
        });
        // Each school day (and any day with punches or leave) of the range up to today: its punches and its leave.
        b.route("GET", "/schools/attCensus/getRangeDateAtts/{studentId}", r -> {
            String student = str(b.child(r, r.var("studentId")), "studentId");
            LocalDate from = date(r.needQuery("beginDate")), to = date(r.needQuery("endDate"));
            if (to.isAfter(LocalDate.now())) to = LocalDate.now();
            JsonArray out = new JsonArray();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                JsonArray punches = punches(b, student, day);
                JsonObject leave = leaveOn(b, student, day);
                if (day.getDayOfWeek().getValue() > 5 && punches.isEmpty() && leave == null) continue;
                out.add(obj("currentDate", day.toString(), "weekDay", day.getDayOfWeek().getValue(),
                        "leave", leave == null ? null : obj("beginTime", str(leave, "beginTime"), "endTime", str(leave, "endTime"), "reason", text(leave, "reason")),
                        "studentAttCensus", punches.isEmpty() ? null : obj("income", "", "leave", "", "incomeImg", "", "leaveImg", "", "attendanceInfo", punches),
                        "holiday", null, "addCourse", null));
            }
            return out;
        });
        b.route("GET", "/facility/attendanceInfo/getBindStatus", r -> {
            JsonObject child = b.child(r, r.needQuery("studentId"));
            JsonObject school = b.school(Objects.toString(r.query("schoolId"), str(child, "schoolId")));
            String student = str(child, "studentId");
            return obj("faceMachineStatus", bool(school, "faceMachine"), "faceDisplay", bool(school, "faceDisplay"),
                    "cardDisplay", bool(school, "cardDisplay"),
                    "cardStatus", b.first("attCards", c -> student.equals(str(c, "studentId"))) != null,
                    "faceStatus", b.first("faces", f -> num(f, "identity") == 2 && student.equals(str(f, "studentId"))) != null,
                    "studentId", student);
        });

        // Leave: the kinds of illness, and a leave asked for a child (the parent gets a message of it).
        b.route("GET", "/systemserver/sysCode/queryByType/{type}", r -> page(b.select("sysCodes",
                c -> r.var("type").equals(str(c, "codeTypeName")) && "1".equals(str(c, "state"))), r));
        b.route("POST", "/schools/leave/addLeave", r -> {
            JsonObject child = b.child(r, r.needField("studentId"));
            if (!r.needField("schoolId").equals(str(child, "schoolId")) || !r.needField("clazzId").equals(str(child, "clazzId")))
                throw new ApiError(BAD_REQUEST, "学校或班级与幼儿不符");
            LocalDateTime begin = minutes(r.needField("beginTime")), end = minutes(r.needField("endTime"));
            if (!end.isAfter(begin)) throw new ApiError(BAD_REQUEST, "结束时间不能小于开始时间");
            double days;
            try { days = Double.parseDouble(r.needField("leaveDay")); } catch (NumberFormatException e) { days = 0; }
            if (!(days > 0)) throw new ApiError(BAD_REQUEST, "请假时长错误");
            String type = r.needField("leaveType"), sick = r.field("sysCodeSickId");
            if (!type.equals("0") && !type.equals("1")) throw new ApiError(BAD_REQUEST, "请假类型错误");
            if (type.equals("0") && b.first("sysCodes", c -> "SICK_TYPE".equals(str(c, "codeTypeName")) && Objects.equals(sick, str(c, "codeInfoId"))) == null)
                throw new ApiError(BAD_REQUEST, "请选择病症");
            String student = str(child, "studentId"), from = begin.format(TIME), to = end.format(TIME);
            if (b.first("leaves", l -> student.equals(str(l, "studentId")) && from.compareTo(text(l, "endTime")) < 0
                    && to.compareTo(text(l, "beginTime")) > 0) != null) throw new ApiError(BAD_REQUEST, "该时间段已请假");
            String id = b.nextId("leaves");
            JsonObject kind = type.equals("0") ? obj("index", 0, "name", "SICK", "describe", "病假") : obj("index", 1, "name", "PERSONAL", "describe", "事假");
            b.list("leaves").add(obj("id", id, "studentId", student, "schoolId", str(child, "schoolId"), "clazzId", str(child, "clazzId"),
                    "beginTime", from, "endTime", to, "leaveDay", days, "leaveType", kind, "reason", Objects.toString(r.field("reason"), ""),
                    "sysCodeSickId", type.equals("0") ? sick : null, "createUser", r.userId(), "createTime", time(now())));
            String now = time(now()), mid = b.nextId("messages");
            b.list("messages").add(obj("id", mid, "receiver", r.userId(), "studentId", student, "schoolId", str(child, "schoolId"),
                    "clazzIds", array(str(child, "clazzId")), "messageStatus", 1, "isNotice", "0",
                    "messageType", obj("index", 2, "name", "LEAVE", "describe", "请假"), "sysType", obj("index", 1, "name", "PARENT", "describe", "家长端"),
                    "messageTile", "请假申请已提交", "messageContent", str(child, "name") + begin.format(DateTimeFormatter.ofPattern("M月d日")) + "至"
                            + end.format(DateTimeFormatter.ofPattern("M月d日")) + "的" + str(kind, "describe") + "申请已提交，等待老师审批。",
                    "bizId", id, "busiId", id, "detailId", id, "keyword", "APPLY", "createTime", now, "sendTime", now, "createUser", r.userId(),
                    "sendUserId", r.userId(), "sendUserName", str(r.user, "nickName"), "headPortrait", text(r.user, "userHeadPortait"),
                    "enableStatus", 1, "version", 1, "description", null, "pushTime", null, "remark", null, "updateTime", null, "updateUser", null));
            return id;
        });

        // The family card: a parent binds a card number to a child (one card per parent and child; a number to one child).
        b.route("POST", "/facility/attendanceInfo/bindUser", r -> {
            JsonObject child = b.child(r, r.needField("studentId"));
            if (!r.needField("schoolId").equals(str(child, "schoolId"))) throw new ApiError(BAD_REQUEST, "学校与幼儿不符");
            String number = r.needField("outNumber"), student = str(child, "studentId");
            if (!number.matches("[0-9A-Za-z]{4,32}")) throw new ApiError(BAD_REQUEST, "卡号格式错误");
            if (b.first("attCards", c -> number.equals(str(c, "outNumber")) && !student.equals(str(c, "studentId"))) != null)
                throw new ApiError(BAD_REQUEST, "该卡已被绑定");
            JsonObject card = b.first("attCards", c -> student.equals(str(c, "studentId")) && r.userId().equals(str(c, "familyUserId")));
            if (card == null) b.list("attCards").add(card = obj("id", b.nextId("attCards"), "studentId", student, "familyUserId", r.userId()));
            card.addProperty("outNumber", number);
            card.addProperty("schoolId", str(child, "schoolId"));
            card.addProperty("identity", Objects.toString(r.field("identity"), "3"));
            card.addProperty("userName", Objects.toString(r.field("userName"), str(r.user, "nickName")));
            card.addProperty("createTime", time(now()));
            return str(card, "id");
        });

        // Faces: a child's (identity 2, by student) or the parent's own (identity 3, by user); the picture must be an upload.
        b.route("GET", "/facility/attendance/face/getOneByStu", r -> {
            JsonObject face = face(b, r, r.needQuery("identity"), r.query("studentId"));
            return face == null ? JsonNull.INSTANCE : face;
        });
        b.route("POST", "/facility/attendance/face/saveFaceFeature", r -> {
            String identity = r.needField("identity");
            JsonObject child = b.child(r, r.needField("studentId"));
            JsonElement images = r.body.getAsJsonObject().get("images");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().isEmpty()) throw new ApiError(BAD_REQUEST, "人脸图片不能为空");
            for (JsonElement i : images.getAsJsonArray()) {
                String url = i.getAsString(), path = url.replaceFirst("^https?://[^/]+", "");
                if (!b.files.containsKey(path)) throw new ApiError(BAD_REQUEST, "人脸图片不存在");
            }
            JsonObject face = face(b, r, identity, str(child, "studentId"));
            if (face == null) b.list("faces").add(face = obj("id", b.nextId("faces")));
            boolean own = identity.equals("3");
            fromBody(r, face, "images", "userName");
            face.addProperty("identity", Integer.parseInt(identity));
            face.addProperty("studentId", str(child, "studentId"));
            face.addProperty("studentName", str(child, "name"));
            face.addProperty("clazzId", str(child, "clazzId"));
            face.addProperty("clazzName", str(child, "clazzName"));
            face.addProperty("schoolId", str(child, "schoolId"));
            face.addProperty("userId", r.userId());
            face.addProperty("faceId", own ? r.userId() : str(child, "studentId"));
            face.addProperty("enableStatus", 1);
            face.addProperty("createUser", r.userId());
            face.addProperty("createTime", time(now()));
            return str(face, "id");
        });
        b.route("DELETE", "/facility/attendance/face/deleteOneById", r -> {
            JsonObject child = b.child(r, r.needQuery("studentId"));
            if (!r.needQuery("schoolId").equals(str(child, "schoolId"))) throw new ApiError(BAD_REQUEST, "学校与幼儿不符");
            JsonObject face = found(face(b, r, r.needQuery("identity"), str(child, "studentId")), "人脸不存在");
            b.list("faces").remove(face);
            return true;
        });

        // The school bus: the child's rides in a range of days, and where the bus was during one ride (newest first).
        b.route("GET", "/schools/schoolBus/queryRecordByStu", r -> {
            JsonObject child = b.child(r, r.needQuery("studentId"));
            String school = r.needQuery("schoolId"), from = r.needQuery("startTime"), to = r.needQuery("endTime") + " 23:59:59";
            JsonArray out = new JsonArray();
            for (JsonElement e : sorted(b.select("busTrips", t -> from.compareTo(text(t, "startTime")) <= 0 && to.compareTo(text(t, "startTime")) >= 0),
                    Comparator.comparing(t -> text(t, "startTime")))) {
                JsonObject trip = e.getAsJsonObject(), bus = b.find("buses", "id", str(trip, "busId")), route = b.find("busRoutes", "id", str(bus, "routeId"));
                if (!school.equals(str(route, "schoolId"))) continue;
                for (JsonElement x : trip.getAsJsonArray("riders")) {
                    JsonObject ride = x.getAsJsonObject();
                    if (!str(child, "studentId").equals(str(ride, "studentId"))) continue;
                    out.add(obj("id", str(trip, "id") + "-" + str(child, "studentId"), "pid", str(trip, "id"), "tripId", str(route, "id"),
                            "tripName", str(route, "tripName"), "busNo", str(bus, "busNo"), "plateNumber", str(bus, "plateNumber"),
                            "userId", str(bus, "userId"), "userName", str(bus, "userName"), "mobile", str(bus, "mobile"),
                            "type", num(trip, "type"), "isDown", num(ride, "isDown"), "startTime", str(ride, "upTime"), "endTime", str(ride, "downTime"),
                            "remark", text(ride, "remark"), "picture", ride.has("picture") ? ride.get("picture") : new JsonArray(),
                            "description", str(ride, "description"), "createTime", str(trip, "startTime"),
                            "studentId", str(child, "studentId"), "studentName", str(child, "name")));
                }
            }
            return out;
        });
        b.route("GET", "/schools/schoolBus/selectStuBusDetail", r -> {
            JsonObject child = b.child(r, r.needQuery("studentId"));
            String pid = r.needQuery("pid"), from = r.needQuery("startTime"), to = r.needQuery("endTime");
            JsonObject trip = found(b.find("busTrips", "id", pid), "行程不存在");
            if (!r.needQuery("schoolId").equals(str(b.find("busRoutes", "id", str(b.find("buses", "id", str(trip, "busId")), "routeId")), "schoolId")))
                throw new ApiError(BAD_REQUEST, "行程不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(b.select("busPositions", p -> pid.equals(str(p, "pid")) && from.compareTo(text(p, "createTime")) <= 0
                    && to.compareTo(text(p, "createTime")) >= 0), "createTime")) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("id", str(p, "id"), "pid", pid, "latitude", p.get("latitude"), "longitude", p.get("longitude"),
                        "createTime", str(p, "createTime"), "studentId", str(child, "studentId"), "studentName", str(child, "name"),
                        "headerImg", text(child, "headerImg"), "sex", num(child, "sex"), "rideStatus", null));
            }
            return out;
        });
    }

    /** The student's punches of that day, by time, as the app's AttendanceInfo. */
    static JsonArray punches(Backend b, String student, LocalDate day) {
        String d = day.toString();
        return sorted(b.select("attPunches", p -> student.equals(str(p, "studentId")) && text(p, "attendanceTime").startsWith(d)),
                Comparator.comparing(p -> text(p, "attendanceTime")));
    }

    /** The student's leave covering that day, or null. */
    static JsonObject leaveOn(Backend b, String student, LocalDate day) {
        String d = day.toString();
        return b.first("leaves", l -> student.equals(str(l, "studentId")) && d.compareTo(text(l, "beginTime").substring(0, 10)) >= 0
                && d.compareTo(text(l, "endTime").substring(0, 10)) <= 0);
    }

    /** The stored face of the identity: the child's (2, a child of the user) or the user's own (3); null when none. */
    static JsonObject face(Backend b, Req r, String identity, String studentId) {
        if (identity.equals("3")) return b.first("faces", f -> num(f, "identity") == 3 && r.userId().equals(str(f, "userId")));
        if (!identity.equals("2")) throw new ApiError(BAD_REQUEST, "身份错误");
        if (studentId == null) throw new ApiError(BAD_REQUEST, "缺少参数：studentId");
        String student = str(b.child(r, studentId), "studentId");
        return b.first("faces", f -> num(f, "identity") == 2 && student.equals(str(f, "studentId")));
    }

    /** A day as the app writes it ("2026-12-6" or "2026-12-06"). */
    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw new ApiError(BAD_REQUEST, "日期格式错误");
        }
    }

    /** A time "yyyy-MM-dd HH:mm" (seconds, when sent, are kept). */
    static LocalDateTime minutes(String v) {
        try {
            return v.length() > 16 ? LocalDateTime.parse(v, TIME) : LocalDateTime.parse(v, MINUTES);
        } catch (DateTimeParseException e) {
            throw new ApiError(BAD_REQUEST, "时间格式错误");
        }
    }

    static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }
}
