/*
 * Stand-in for the shop's HTTP server (not the app's code): the handlers of the URLs that the
 * account screens call: buyer and seller login, registration with captcha and SMS code, the seller
 * application form, password reset by SMS, password change, the profile and the app-update check.
 * SMS codes are not sent anywhere: they are kept in the table sms_codes {id, mobile, code, type}.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The profile fields that info_edit_act may change, and the measurements kept in bwh. */
    private static final String[] PROFILE = {"true_name", "sex", "birthday", "telephone", "mobile", "zip", "qq", "email", "contact_addr"};
    private static final String[] BWH = {"height", "weight", "waist", "bust", "hipline"};
    /** URL-encoded 申请成功: the seller application screen closes when a page goes there. */
    private static final String APPLY_DONE = "/simple/success/msg/%E7%94%B3%E8%AF%B7%E6%88%90%E5%8A%9F";

    private AccountRoutes() {
    }

    static void register(ShopServer s) {
        s.route("app/login", req -> login(req, "user"));
        s.route("systemseller_api/login", req -> login(req, "seller"));
        s.route("simple/getCaptcha", req -> Resp.bytes("image/png", ShopServer.placeholder("/captcha/" + UUID.randomUUID())));
        s.route("simple/_sendMobileCode", AccountRoutes::sendRegCode);
        s.route("simple/reg_api", AccountRoutes::registerBuyer);
        s.route("simple/seller2", req -> html(sellerForm(req, "")));
        s.route("simple/seller_reg", AccountRoutes::applySeller);
        s.route("simple/success", req -> html("<h3>" + esc(req.param("msg", "")) + "</h3>"));
        s.route("simple/send_message_mobile", AccountRoutes::sendResetCode);
        s.route("simple/find_password_mobile", AccountRoutes::checkResetCode);
        s.route("simple/do_restore_password", AccountRoutes::restorePassword);
        s.route("user_api/edit_password", AccountRoutes::editPassword);
        s.route("user_api/index", AccountRoutes::profile);
        s.route("user_api/info_edit_act", AccountRoutes::editProfile);
        s.route("zzz_android_app_update/android_code.php", req -> json(req.store().table("app_update").get(0)));
    }

    private static Resp json(Object o) {
        Resp r = Resp.text(o instanceof String ? (String) o : JSON.toJSONString(o));
        r.contentType = "application/json; charset=utf-8";
        return r;
    }

    private static Resp html(String body) {
        return Resp.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>申请加盟商户</title></head><body>"
                + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Session cookie only when the name and password match an account of that role. */
    private static Resp login(Req req, String role) {
        String name = req.param("username", "");
        String password = req.param("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return json(ShopServer.state(0, "请输入用户名和密码"));
        }
        JSONObject user = null;
        for (JSONObject u : req.store().where("users", "role", role)) {
            if (name.equals(u.getString("username")) || name.equals(u.getString("mobile"))) {
                user = u;
            }
        }
        if (user == null || !password.equals(user.getString("password"))) {
            return json(ShopServer.state(0, "用户名或密码错误"));
        }
        if (role.equals("seller")) {
            JSONObject shop = req.store().byId("sellers", user.getString("seller_id"));
            if (shop == null || "1".equals(shop.getString("is_lock"))) {
                return json(ShopServer.state(0, "商户正在审核中"));
            }
        }
        Resp r = json(ShopServer.state(1, "登录成功"));
        r.setCookie = req.server.openSession(user);
        return r;
    }

    private static JSONObject userByMobileOrName(Store st, String key) {
        for (JSONObject u : st.table("users")) {
            if (key.equals(u.getString("mobile")) || key.equals(u.getString("username"))) {
                return u;
            }
        }
        return null;
    }

    /** A new 6-digit code for the mobile, replacing its earlier one of the same type. */
    private static void newCode(Store st, String mobile, String type) {
        JSONObject row = new JSONObject(true);
        row.put("mobile", mobile);
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.put("type", type);
        synchronized (st) {
            st.delete("sms_codes", r -> mobile.equals(r.getString("mobile")) && type.equals(r.getString("type")));
            st.insert("sms_codes", row);
        }
    }

    /** Checks and uses up the code sent to the mobile. */
    private static boolean useCode(Store st, String mobile, String type, String code) {
        synchronized (st) {
            return !code.isEmpty() && st.delete("sms_codes", r -> mobile.equals(r.getString("mobile"))
                    && type.equals(r.getString("type")) && code.equals(r.getString("code")));
        }
    }

    /** The captcha page cannot run under the host, so any non-empty captcha is accepted. */
    private static Object sendRegCode(Req req) {
        String mobile = req.param("mobile", "");
        if (mobile.isEmpty()) {
            return json(ShopServer.state(0, "请输入手机号"));
        }
        if (req.param("captcha", "").isEmpty()) {
            return json(ShopServer.state(0, "请输入图形验证码"));
        }
        if (userByMobileOrName(req.store(), mobile) != null) {
            return json(ShopServer.state(0, "该手机号已注册"));
        }
        newCode(req.store(), mobile, "reg");
        return json(ShopServer.state(1, "验证码已发送"));
    }

    private static Object registerBuyer(Req req) {
        String name = req.param("username", "");
        String password = req.param("password", "");
        String mobile = req.param("mobile", "");
        if (name.isEmpty() || password.isEmpty()) {
            return json(ShopServer.state(0, "请输入用户名和密码"));
        }
        if (!password.equals(req.param("repassword", ""))) {
            return json(ShopServer.state(0, "两次输入的密码不一致"));
        }
        if (req.param("captcha", "").isEmpty()) {
            return json(ShopServer.state(0, "请输入图形验证码"));
        }
        Store st = req.store();
        synchronized (st) {
            if (userByMobileOrName(st, name) != null || userByMobileOrName(st, mobile) != null) {
                return json(ShopServer.state(0, "用户名或手机号已注册"));
            }
            if (!useCode(st, mobile, "reg", req.param("mobile_code", ""))) {
                return json(ShopServer.state(0, "手机验证码错误"));
            }
            JSONObject u = new JSONObject(true);
            u.put("username", name);
            u.put("password", password);
            u.put("role", "user");
            for (String f : PROFILE) {
                u.put(f, "");
            }
            u.put("mobile", mobile);
            u.put("balance", "0.00");
            u.put("head_ico", "");
            u.put("bwh", "null");
            u.put("point", "0");
            u.put("exp", "0");
            st.insert("users", u);
        }
        return json(ShopServer.state(1, "注册成功"));
    }

    private static final String[][] SELLER_FIELDS = {
            {"seller_name", "登录用户名"}, {"password", "登录密码"}, {"repassword", "确认密码"},
            {"true_name", "商户名称"}, {"mobile", "手机号"}, {"email", "邮箱"}, {"address", "地址"}};

    private static String sellerForm(Req req, String error) {
        StringBuilder b = new StringBuilder("<h3>申请加盟商户</h3>");
        if (!error.isEmpty()) {
            b.append("<p style=\"color:#cd2223\">").append(esc(error)).append("</p>");
        }
        b.append("<form method=\"post\" action=\"/simple/seller_reg\">");
        for (String[] f : SELLER_FIELDS) {
            String type = f[0].contains("password") ? "password" : "text";
            String value = type.equals("text") ? esc(req.param(f[0], "")) : "";
            b.append("<p>").append(f[1]).append(" <input type=\"").append(type).append("\" name=\"").append(f[0])
                    .append("\" value=\"").append(value).append("\"></p>");
        }
        return b.append("<p><input type=\"submit\" value=\"提交申请\"></p></form>").toString();
    }

    /** Saves the application as a locked shop with its seller account; then goes to the success page. */
    private static Object applySeller(Req req) {
        for (String[] f : SELLER_FIELDS) {
            if (req.param(f[0], "").isEmpty()) {
                return html(sellerForm(req, "请填写" + f[1]));
            }
        }
        if (!req.param("password").equals(req.param("repassword"))) {
            return html(sellerForm(req, "两次输入的密码不一致"));
        }
        Store st = req.store();
        synchronized (st) {
            if (userByMobileOrName(st, req.param("seller_name")) != null || st.find("sellers", "seller_name", req.param("seller_name")) != null) {
                return html(sellerForm(req, "该用户名已存在"));
            }
            JSONObject shop = new JSONObject(true);
            for (String f : new String[]{"seller_name", "true_name", "password", "mobile", "email", "address"}) {
                shop.put(f, req.param(f));
            }
            for (String f : new String[]{"phone", "province", "city", "area", "account", "server_num", "home_url", "logo"}) {
                shop.put(f, "");
            }
            shop.put("tax", "0");
            shop.put("addons", "{}");
            shop.put("is_lock", "1");
            st.insert("sellers", shop);
            JSONObject u = new JSONObject(true);
            u.put("username", req.param("seller_name"));
            u.put("password", req.param("password"));
            u.put("role", "seller");
            u.put("seller_id", shop.getString("id"));
            for (String f : PROFILE) {
                u.put(f, "");
            }
            u.put("true_name", req.param("true_name"));
            u.put("mobile", req.param("mobile"));
            u.put("email", req.param("email"));
            u.put("balance", "0.00");
            u.put("head_ico", "");
            u.put("bwh", "null");
            st.insert("users", u);
        }
        return html("<p>申请成功</p><a id=\"done\" href=\"" + APPLY_DONE + "\">返回</a><script>location.href='" + APPLY_DONE + "';</script>");
    }

    private static Object sendResetCode(Req req) {
        String mobile = req.param("mobile", "");
        JSONObject u = mobile.isEmpty() ? null : userByMobileOrName(req.store(), mobile);
        if (u == null) {
            return json(ShopServer.state(0, "该手机号未注册"));
        }
        newCode(req.store(), mobile, "find");
        return json(ShopServer.state(1, "发送成功"));
    }

    /** The right code gives a one-time hash for do_restore_password. */
    private static Object checkResetCode(Req req) {
        String mobile = req.param("mobile", "");
        JSONObject u = mobile.isEmpty() ? null : userByMobileOrName(req.store(), mobile);
        if (u == null) {
            return json(ShopServer.state(0, "该手机号未注册"));
        }
        if (!useCode(req.store(), mobile, "find", req.param("mobile_code", ""))) {
            return json(ShopServer.state(0, "短信验证码错误"));
        }
        JSONObject reset = new JSONObject(true);
        reset.put("user_id", u.getString("id"));
        reset.put("hash", UUID.randomUUID().toString().replace("-", ""));
        req.store().insert("password_reset", reset);
        JSONObject data = new JSONObject(true);
        data.put("hash", reset.getString("hash"));
        data.put("user_id", reset.getString("user_id"));
        JSONObject o = ShopServer.state(1, "验证成功");
        o.put("data", data);
        return json(o);
    }

    private static Object restorePassword(Req req) {
        String hash = req.param("hash", "");
        String userId = req.param("user_id", "");
        String password = req.param("password", "");
        if (password.isEmpty() || !password.equals(req.param("repassword", ""))) {
            return json(ShopServer.state(0, "两次输入的密码不一致"));
        }
        Store st = req.store();
        synchronized (st) {
            if (!st.delete("password_reset", r -> hash.equals(r.getString("hash")) && userId.equals(r.getString("user_id")))) {
                return json(ShopServer.state(0, "链接已失效，请重新获取验证码"));
            }
            st.byId("users", userId).put("password", password);
        }
        return json(ShopServer.state(1, "密码重置成功"));
    }

    /** Changes the logged-in user's password and ends the session. */
    private static Object editPassword(Req req) {
        if (req.user == null) {
            return json(ShopServer.state(0, "请先登录"));
        }
        String password = req.param("password", "");
        if (password.length() < 6) {
            return json(ShopServer.state(0, "密码至少6位"));
        }
        if (!password.equals(req.param("password_check", ""))) {
            return json(ShopServer.state(0, "两次输入的密码不一致"));
        }
        synchronized (req.store()) {
            req.user.put("password", password);
        }
        req.server.closeSession(req.sessionId);
        return json(ShopServer.state(1, "密码修改成功，请重新登录"));
    }

    private static Object profile(Req req) {
        if (req.user == null) {
            return json(ShopServer.state(0, "请先登录"));
        }
        JSONObject user = new JSONObject(true);
        user.put("user_id", req.user.getString("id"));
        user.put("username", req.user.getString("username"));
        for (String f : PROFILE) {
            user.put(f, req.user.getString(f));
        }
        user.put("balance", req.user.getString("balance"));
        user.put("head_ico", req.user.getString("head_ico"));
        user.put("bwh", req.user.getString("bwh"));
        JSONObject data = new JSONObject(true);
        data.put("user", user);
        JSONObject o = ShopServer.state(1, "");
        o.put("data", data);
        return json(o);
    }

    /** Changes the fields the request names (the profile screen sends all, the measurements screen only bwh). */
    private static Object editProfile(Req req) {
        if (req.user == null) {
            return json(ShopServer.state(0, "请先登录"));
        }
        synchronized (req.store()) {
            for (String f : PROFILE) {
                if (req.params.containsKey(f)) {
                    req.user.put(f, req.param(f));
                }
            }
            String old = req.user.getString("bwh");
            JSONObject bwh = old == null || old.equals("null") ? new JSONObject(true) : JSON.parseObject(old);
            boolean changed = false;
            for (String f : BWH) {
                if (req.params.containsKey(f)) {
                    bwh.put(f, req.param(f));
                    changed = true;
                }
            }
            if (changed) {
                req.user.put("bwh", bwh.toJSONString());
            }
        }
        return json(ShopServer.state(1, "修改成功"));
    }
}
