// Stands in for the app's .asmx backend: account, login, verify codes, profile, app version,
// the text pages and feedback (endpoints.md §2.1–2.2).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Api.*;

final class AccountApi {

    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("UserLogin", AccountApi::login);
        r.put("UserRegiser", AccountApi::registerUser);
        r.put("GetVerifyCode", AccountApi::verifyCode);
        r.put("ReSetPwd", AccountApi::resetPassword);
        r.put("CheckIsBind", AccountApi::checkIsBind);
        r.put("AuthenLogin", AccountApi::authenLogin);
        r.put("GetUserInfo", AccountApi::userInfo);
        r.put("UpdateUserInfo", AccountApi::updateInfo);
        r.put("UpdateUserAvatar", AccountApi::updateAvatar);
        r.put("UpdatePhone", AccountApi::updatePhone);
        r.put("FeedBack", AccountApi::feedback);
        r.put("GetVersion", AccountApi::version);
        r.put("GetAboutUs", (p, s) -> textObject(s, "about"));
        r.put("GetUserProtocol", (p, s) -> textObject(s, "protocol"));
        r.put("GetUserdbgz", (p, s) -> textObject(s, "dbgz"));
        r.put("App_GetYinSiZhengCe", (p, s) -> textString(s, "privacy"));
        r.put("MySmallVideo_GetRegisterAgreement", (p, s) -> textString(s, "video_agreement"));
        r.put("TopNews_GetRegisterAgreement", (p, s) -> textString(s, "news_agreement"));
        r.put("MySmallVideo_GetNoticeContents", (p, s) -> textString(s, "video_notice"));
    }

    /** The user fields the login answers carry (no password, no openids). */
    static JSONObject userView(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "phone", "descri", "user_name", "nick_name", "sex", "avatar", "birthday"}) {
            o.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        return o;
    }

    private static JSONObject byPhone(Store s, String phone) {
        return s.first("users", u -> phone.equals(u.getString("phone")));
    }

    private static Object login(Map<String, String> p, Store s) {
        JSONObject u = byPhone(s, str(p, "phone"));
        if (u == null) return fail("该手机号未注册");
        if (!str(p, "user_pwd").equals(u.getString("user_pwd"))) return fail("密码错误");
        return ok("登录成功", List.of(userView(u)));
    }

    private static Object verifyCode(Map<String, String> p, Store s) {
        String phone = str(p, "phone");
        if (phone.isEmpty()) return fail("请输入手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.table("verify_codes").removeIf(c -> phone.equals(c.getString("phone")));
        JSONObject row = new JSONObject(true);
        row.put("phone", phone);
        row.put("code", code);
        row.put("expires", System.currentTimeMillis() + CODE_MILLIS);
        s.insert("verify_codes", row);
        System.out.println("verify code for " + phone + ": " + code);
        JSONObject data = new JSONObject();
        data.put("code", code);
        return ok("验证码已发送", List.of(data));
    }

    /**
     * The phone must hold an unexpired code from GetVerifyCode and the request must send it as
     * {@code code}; the code is used up on success.
     */
    private static boolean takeCode(Map<String, String> p, Store s, String phone) {
        String sent = str(p, "code");
        JSONObject c = s.first("verify_codes", r -> phone.equals(r.getString("phone"))
                && r.getLongValue("expires") > System.currentTimeMillis()
                && sent.equals(r.getString("code")));
        if (c == null) return false;
        s.delete("verify_codes", c.get("id"));
        return true;
    }

    private static Object registerUser(Map<String, String> p, Store s) {
        String phone = str(p, "phone"), pwd = str(p, "user_pwd");
        if (phone.isEmpty() || pwd.isEmpty()) return fail("手机号和密码不能为空");
        if (byPhone(s, phone) != null) return fail("该手机号已注册");
        if (!takeCode(p, s, phone)) return fail("请先获取验证码");
        newUser(s, phone, pwd);
        return ok("注册成功");
    }

    private static JSONObject newUser(Store s, String phone, String pwd) {
        JSONObject u = new JSONObject(true);
        u.put("phone", phone);
        u.put("user_pwd", pwd);
        u.put("user_name", phone);
        u.put("nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.put("sex", "0");
        u.put("avatar", "");
        u.put("birthday", "");
        u.put("descri", "");
        u.put("conch", 0);
        u.put("qq_openid", "");
        u.put("wx_openid", "");
        u.put("add_time", s.now());
        return s.insert("users", u);
    }

    private static Object resetPassword(Map<String, String> p, Store s) {
        String phone = str(p, "phone"), pwd = str(p, "user_pwd");
        JSONObject u = byPhone(s, phone);
        if (u == null) return fail("该手机号未注册");
        if (pwd.isEmpty()) return fail("密码不能为空");
        if (!takeCode(p, s, phone)) return fail("请先获取验证码");
        u.put("user_pwd", pwd);
        return ok("密码修改成功");
    }

    private static String openidKey(Map<String, String> p) {
        return "1".equals(str(p, "type")) ? "qq_openid" : "wx_openid";
    }

    private static Object checkIsBind(Map<String, String> p, Store s) {
        String openid = str(p, "openid"), key = openidKey(p);
        if (openid.isEmpty()) return fail("授权信息有误");
        JSONObject u = s.first("users", r -> openid.equals(r.getString(key)));
        if (u == null) return fail("请先绑定手机号");
        return ok("登录成功", List.of(userView(u)));
    }

    private static Object authenLogin(Map<String, String> p, Store s) {
        String phone = str(p, "phone"), openid = str(p, "openid");
        if (phone.isEmpty() || openid.isEmpty()) return fail("绑定信息有误");
        if (!takeCode(p, s, phone)) return fail("请先获取验证码");
        JSONObject u = byPhone(s, phone);
        if (u == null) u = newUser(s, phone, "");
        u.put(openidKey(p), openid);
        return ok("绑定成功");
    }

    private static Object userInfo(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("用户不存在");
        String id = u.getString("id");
        JSONObject o = userView(u);
        o.put("is_read", s.count("messages", m -> id.equals(m.getString("receiver_id")) && m.getIntValue("is_read") == 0));
        o.put("conch", u.getIntValue("conch"));
        o.put("collect", s.count("collections", c -> id.equals(c.getString("user_id"))));
        o.put("evaluate", s.count("evaluations", c -> id.equals(c.getString("user_id"))));
        o.put("release", s.count("articles", c -> id.equals(c.getString("user_id"))));
        return one(o);
    }

    private static Object updateInfo(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("用户不存在");
        for (String k : new String[]{"nick_name", "descri", "birthday"}) {
            if (p.containsKey(k)) u.put(k, str(p, k));
        }
        return ok("修改成功");
    }

    private static Object updateAvatar(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("用户不存在");
        if (str(p, "img_url").isEmpty()) return fail("请选择头像");
        u.put("avatar", s.saveImage(str(p, "img_url")));
        return ok("修改成功");
    }

    private static Object updatePhone(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        String phone = str(p, "new_phone");
        if (u == null) return fail("用户不存在");
        if (phone.isEmpty()) return fail("请输入手机号");
        JSONObject other = byPhone(s, phone);
        if (other != null && other != u) return fail("该手机号已被使用");
        if (!takeCode(p, s, phone)) return fail("请先获取验证码");
        u.put("phone", phone);
        return ok("修改成功");
    }

    private static Object feedback(Map<String, String> p, Store s) {
        String content = str(p, "content");
        if (content.isEmpty()) return fail("提交失败");
        JSONObject f = new JSONObject(true);
        f.put("user_id", str(p, "user_id"));
        f.put("content", content);
        f.put("add_time", s.now());
        s.insert("feedback", f);
        return ok("提交成功");
    }

    /** The newest version row; the message says whether it is newer than the sent VersionCode. */
    private static Object version(Map<String, String> p, Store s) {
        JSONObject latest = null;
        for (JSONObject v : s.table("versions")) {
            if (latest == null || v.getIntValue("VersionCode") > latest.getIntValue("VersionCode")) latest = v;
        }
        if (latest == null) return fail("暂无版本信息");
        JSONObject o = without(latest, "id");
        o.put("Id", latest.getString("id"));
        boolean newer = latest.getIntValue("VersionCode") > num(p, "VersionCode", 0);
        return ok(newer ? "发现新版本" : "已经是最新版！", List.of(o));
    }

    private static String text(Store s, String key) {
        JSONObject t = s.first("texts", r -> key.equals(r.getString("key")));
        return t == null ? null : t.getString("contents");
    }

    private static Object textObject(Store s, String key) {
        String t = text(s, key);
        if (t == null) return fail("暂无内容");
        JSONObject o = new JSONObject();
        o.put("contents", t);
        return one(o);
    }

    private static Object textString(Store s, String key) {
        String t = text(s, key);
        if (t == null) return fail("暂无内容");
        List<String> l = new ArrayList<>();
        l.add(t);
        return ok(l);
    }
}
