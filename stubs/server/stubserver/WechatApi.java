// Stands in for the WeChat OAuth service (api.weixin.qq.com /sns/oauth2/access_token and
// /sns/userinfo) that wxapi.GetWechatUserInfoThread asks once the WeChat SDK has delivered a
// SendAuth code. There is no WeChat account behind a code here, so the code itself names the account
// that authorised (openid "wx_<code>"): it is swapped for a token of that account, and the token
// gives the account's profile. Answers are WeChat's own plain objects.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

import static stubserver.Api.*;

final class WechatApi {

    private WechatApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("sns/oauth2/access_token", WechatApi::accessToken);
        r.put("sns/userinfo", WechatApi::userInfo);
    }

    private static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", message);
        return o;
    }

    private static Object accessToken(Map<String, String> p, Store s) {
        String code = str(p, "code");
        if (str(p, "appid").isEmpty() || str(p, "secret").isEmpty()) return error(40013, "invalid appid");
        if (code.isEmpty() || !"authorization_code".equals(str(p, "grant_type"))) return error(40029, "invalid code");
        JSONObject t = new JSONObject(true);
        t.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        t.put("openid", "wx_" + code);
        s.insert("wx_tokens", t);
        JSONObject o = new JSONObject(true);
        o.put("access_token", t.getString("access_token"));
        o.put("expires_in", 7200);
        o.put("openid", t.getString("openid"));
        o.put("scope", "snsapi_userinfo");
        return o;
    }

    private static Object userInfo(Map<String, String> p, Store s) {
        String token = str(p, "access_token"), openid = str(p, "openid");
        JSONObject t = s.first("wx_tokens", r -> token.equals(r.getString("access_token")));
        if (t == null || !openid.equals(t.getString("openid"))) return error(40001, "invalid credential");
        JSONObject o = new JSONObject(true);
        o.put("openid", openid);
        o.put("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
        o.put("headimgurl", "");
        return o;
    }
}
