// Part of the school server's stand-in (see Backend.java): the routes of WeChat sign-in and binding, forgotten and changed passwords, the picture code, changing the phone, writing off.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubs.backend.Backend.obj;
import static stubs.backend.Backend.phone;
import static stubs.backend.Backend.str;

final class Account {
    private Account() {}

    static final int MIN_PWD = 6, MAX_PWD = 18;
    static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void add(Backend b) {
        // WeChat's token route (the WeChat link type reaches this server too): a code is one of the
        // WeChat accounts of the data; answered as WeChat answers, without the envelope.
        b.open("GET", "/sns/oauth2/access_token", r -> {
            JsonObject a = b.find("wechatAccounts", "code", r.query("code"));
            if (a == null || !"authorization_code".equals(r.query("grant_type")))
                return json(obj("errcode", 40029, "errmsg", "invalid code"));
            return json(obj("access_token", b.hex(16), "expires_in", Backend.TOKEN_SECONDS, "openid", str(a, "openid"),
                    "refresh_token", b.hex(16), "scope", "snsapi_userinfo", "unionid", str(a, "unionid")));
        });
        // false when no user has this WeChat account, else that user signs in.
        b.open("POST", "/userserver/regLogin/unAccess/appWxLogin", r -> {
            JsonObject user = b.find("users", "unionId", r.needQuery("unionId"));
            return user == null ? Boolean.FALSE : b.loginBean(user);
        });
        // Binds a WeChat account to a phone (a new account when no user has it): the phone's SMS code,
        // or the signed-in user binding the phone of its own account.
        b.open("POST", "/userserver/regLogin/unAccess/AppWxBind", r -> {
            String mobile = phone(r.needField("phone")), unionId = r.needField("unionId");
            boolean own = r.user != null && mobile.equals(str(r.user, "mobile"));
            if (!own) useSms(b, mobile, r.needField("smsCode"));
            JsonObject other = b.find("users", "unionId", unionId);
            if (other != null && !mobile.equals(str(other, "mobile"))) throw new Backend.ApiError(Backend.BAD_REQUEST, "该微信已绑定其他账号");
            JsonObject user = b.find("users", "mobile", mobile);
            if (user == null) user = b.newParent(mobile, null, "app");
            user.addProperty("unionId", unionId);
            return b.loginBean(user);
        });
        b.route("POST", "/userserver/regLogin/wxUnBind", r -> {
            r.user.addProperty("unionId", "");
            return true;
        });

        // Forgotten password: a code to the phone of an account, the code checked, the new password.
        b.open("POST", "/userserver/regLogin/getForgotPwdMsg", r -> {
            String mobile = phone(r.needQuery("phone"));
            Backend.found(b.find("users", "mobile", mobile), "该手机号未注册");
            b.newSms(mobile);
            return true;
        });
        b.open("POST", "/userserver/regLogin/vlidateSms", r -> {
            String mobile = phone(r.needQuery("phone")), code = r.needQuery("smsCode");
            checkSms(b, mobile, code);
            return code;
        });
        b.open("POST", "/userserver/regLogin/toRetrievePwd", r -> {
            String mobile = phone(r.needField("mobile")), pwd = r.needField("pwd");
            JsonObject user = Backend.found(b.find("users", "mobile", mobile), "该手机号未注册");
            if (!pwd.equals(r.field("pwdAgain"))) throw new Backend.ApiError(Backend.BAD_REQUEST, "两次输入的密码不相同");
            if (pwd.length() < MIN_PWD || pwd.length() > MAX_PWD) throw new Backend.ApiError(Backend.BAD_REQUEST, "请输入6-18位密码");
            useSms(b, mobile, r.needField("smscode"));
            user.addProperty("password", pwd);
            return true;
        });

        // The picture code: one per uuid (the device), made anew at each load; runs and tests read it here.
        b.open("GET", "/userserver/regLogin/captcha.jpg", r -> {
            String uuid = r.needQuery("uuid");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(CAPTCHA_LETTERS.charAt(b.random.nextInt(CAPTCHA_LETTERS.length())));
            JsonObject c = b.find("captchas", "uuid", uuid);
            if (c == null) b.list("captchas").add(c = obj("uuid", uuid));
            c.addProperty("code", code.toString());
            return new Backend.Raw("image/png", picture(code.toString()));
        });
        b.open("GET", "/stub/captcha/{uuid}", r -> str(Backend.found(b.find("captchas", "uuid", r.var("uuid")), "该设备没有图形验证码"), "code"));
        // An SMS code after the picture code; the picture code serves once.
        b.open("POST", "/userserver/regLogin/getRegSms/{sysType}/{phone}", r -> {
            String mobile = phone(r.var("phone")), uuid = r.needField("uuid"), typed = r.needField("captch");
            JsonObject c = b.find("captchas", "uuid", uuid);
            if (c != null) b.list("captchas").remove(c);
            if (c == null || !typed.equalsIgnoreCase(str(c, "code"))) throw new Backend.ApiError(Backend.WRONG, "图形验证码错误");
            b.newSms(mobile);
            return true;
        });
        b.route("PUT", "/userserver/user/mobile", r -> {
            String mobile = phone(r.needQuery("mobile"));
            JsonObject other = b.find("users", "mobile", mobile);
            if (other != null && other != r.user) throw new Backend.ApiError(Backend.BAD_REQUEST, "该手机号已被注册");
            useSms(b, mobile, r.needQuery("smsCode"));
            r.user.addProperty("mobile", mobile);
            return true;
        });

        // Writing off one's own account: not while a teacher of a school, nor while following children.
        b.route("DELETE", "/userserver/user/deleteUser", r -> {
            String id = r.needQuery("id");
            if (!id.equals(r.userId())) throw new Backend.ApiError(Backend.BAD_REQUEST, "只能注销自己的帐号");
            if (!b.where("employees", "userId", id).isEmpty()) throw new Backend.ApiError(-5, "当前帐号在园丁端已加入幼儿园不能注销");
            if (!b.children(id).isEmpty()) throw new Backend.ApiError(-4, "你还存在关注的宝宝不能注销");
            b.list("users").remove(r.user);
            b.byToken.values().removeIf(s -> id.equals(s.userId));
            b.byRefresh.values().removeIf(s -> id.equals(s.userId));
            return true;
        });
    }

    /** Checks the phone's SMS code (wrong or out of date: code 8). */
    static void checkSms(Backend b, String mobile, String code) {
        Backend.Sms s = b.sms.get(mobile);
        if (s == null || !s.code().equals(code) || Backend.now() - s.at() > Backend.SMS_VALID_SECONDS * 1000)
            throw new Backend.ApiError(Backend.WRONG, "验证码错误");
    }

    /** Checks the phone's SMS code and uses it up. */
    static void useSms(Backend b, String mobile, String code) {
        checkSms(b, mobile, code);
        b.sms.remove(mobile);
    }

    static Backend.Raw json(JsonElement o) {
        return new Backend.Raw("application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The picture of a code: its letters drawn on a light ground (a plain ground where no font is at hand). */
    static byte[] picture(String code) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 44, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xEEF3F8));
        g.fillRect(0, 0, 120, 44);
        try {
            g.setColor(new java.awt.Color(0x2B5C8A));
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
            g.drawString(code, 14, 33);
        } catch (RuntimeException | Error noFont) {
            // headless without fonts: the picture stays plain; the code is still kept
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
