// Stands in for the app's .asmx backend: the Me tab's system messages (endpoints.md §2.11) and the
// report of a share of the app (ShareCallBack, kept in app_shares {user_id, task_id, add_time}).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Api.*;

final class MeApi {

    private MeApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetMessage", MeApi::messages);
        r.put("GetMessageInfo", MeApi::messageInfo);
        r.put("DeleteMyMessage", MeApi::deleteMessage);
        r.put("ShareCallBack", MeApi::shared);
    }

    private static Object shared(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        s.insert("app_shares", new JSONObject(true).fluentPut("user_id", u.get("id"))
                .fluentPut("task_id", str(p, "task_id")).fluentPut("add_time", s.now()));
        return ok("分享成功");
    }

    /** A message row's group; rows stored without one are system messages (group 1). */
    private static String group(JSONObject m) {
        String g = m.getString("group_id");
        return g == null || g.isEmpty() ? "1" : g;
    }

    /** The user's messages of one group, newest first, paged by page_index. */
    private static Object messages(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), group = str(p, "group_id").isEmpty() ? "1" : str(p, "group_id");
        if (s.user(uid) == null) return fail("请先登录");
        List<JSONObject> l = s.where("messages", m -> uid.equals(m.getString("receiver_id")) && group.equals(group(m)));
        l.sort(Comparator.comparing((JSONObject m) -> m.getString("add_time")).reversed());
        return ok(page(l, p));
    }

    private static Object messageInfo(Map<String, String> p, Store s) {
        JSONObject m = s.get("messages", str(p, "msg_id"));
        if (m == null) return fail("消息不存在");
        return one(m);
    }

    private static Object deleteMessage(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        JSONObject m = s.get("messages", str(p, "msg_id"));
        if (m == null || !uid.equals(m.getString("receiver_id"))) return fail("消息不存在");
        s.delete("messages", m.get("id"));
        return ok("删除成功");
    }
}
