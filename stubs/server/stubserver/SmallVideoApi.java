// Stands in for the app's .asmx backend: the small-video endpoints beyond the lists of TabsApi —
// one video, play and share counters, comments and replies, comment likes, follow and collect
// toggles, deleting, author registration (it waits for review: status 0), publishing, the OSS
// credentials of a video upload, and the publisher's shops and goods.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class SmallVideoApi {

    private SmallVideoApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetSmallVideoInfo", SmallVideoApi::info);
        r.put("UpdateSmallVideoPlayCount", (p, s) -> bump(s, str(p, "id"), "play_count"));
        r.put("MySmallVideo_UpdateVideoShareCount", (p, s) -> bump(s, str(p, "video_id"), "share_count"));
        r.put("GetSmallVideoCommentList", SmallVideoApi::comments);
        r.put("GetSmallVideoReplyList", SmallVideoApi::replies);
        r.put("AddSmallVideoComment", SmallVideoApi::addComment);
        r.putIfAbsent("SubmitEvaluateUpvote", SmallVideoApi::upvote);
        r.put("MySmallVideo_FollowVideoUser", SmallVideoApi::follow);
        r.put("MySmallVideo_CollectionVideo", SmallVideoApi::collect);
        r.put("MySmallVideo_DeleteVideo", SmallVideoApi::delete);
        r.put("MySmallVideo_Register", SmallVideoApi::registerAuthor);
        r.put("MySmallVideo_AddVideo", SmallVideoApi::addVideo);
        r.putIfAbsent("UploadVideoGetStsAndOssInfo", SmallVideoApi::sts);
        r.put("MySmallVideo_GetMyStoreList", (p, s) -> ok(shops(s, str(p, "user_id")).stream().map(sh -> {
            JSONObject o = new JSONObject(true);
            o.put("id", sh.getIntValue("id"));
            o.put("name", sh.getString("name"));
            return o;
        }).collect(Collectors.toList())));
        r.put("MySmallVideo_GetUserGoodsList", SmallVideoApi::userGoods);
    }

    private static Object info(Map<String, String> p, Store s) {
        JSONObject v = s.get("videos", str(p, "id"));
        if (v == null || v.getIntValue("status") != 1) return fail("视频不存在或已删除");
        JSONObject o = TabsApi.video(s, v, str(p, "user_id"), 0, 0);
        o.put("click", String.valueOf(v.getIntValue("play_count")));
        o.put("like_count", o.getIntValue("upvote_count"));
        o.put("is_like", false);
        return one(o);
    }

    private static Object bump(Store s, String id, String field) {
        JSONObject v = s.get("videos", id);
        if (v == null) return fail("视频不存在");
        v.put(field, v.getIntValue(field) + 1);
        return ok("成功");
    }

    private static String name(JSONObject u) {
        if (u == null) return "";
        String n = u.getString("nick_name");
        return n == null || n.isEmpty() ? u.getString("user_name") : n;
    }

    /** SmallVideoCommentList, as the viewer sees it. */
    private static JSONObject comment(Store s, JSONObject c, String viewer) {
        String id = c.getString("id");
        JSONObject from = s.get("users", c.getString("user_id")), to = s.get("users", c.getString("to_user_id"));
        JSONObject answered = c.getIntValue("reply_id") == 0 ? null : s.get("video_comments", c.getString("reply_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("data_id", c.getString("video_id"));
        o.put("eval_type", c.getIntValue("evaluate_id") == 0 ? 1 : 2);
        o.put("parent_id", c.getIntValue("evaluate_id"));
        o.put("from_user_id", c.getString("user_id"));
        o.put("from_nick_name", name(from));
        o.put("from_avatar", from == null ? "" : from.getString("avatar"));
        o.put("to_user_id", c.getString("to_user_id"));
        o.put("to_nick_name", name(to));
        o.put("to_avatar", to == null ? "" : to.getString("avatar"));
        o.put("is_upvote", s.count("comment_upvotes", u -> id.equals(u.getString("data_id")) && viewer.equals(u.getString("user_id"))) > 0);
        o.put("upvote_count", s.count("comment_upvotes", u -> id.equals(u.getString("data_id"))));
        o.put("reply_id", c.getIntValue("reply_id"));
        o.put("reply_contents", answered == null ? "" : answered.getString("contents"));
        o.put("reply_count", s.count("video_comments", x -> id.equals(x.getString("evaluate_id"))));
        o.put("add_time", c.getString("add_time"));
        o.put("contents", c.getString("contents"));
        return o;
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject r) -> r.getString("add_time")).thenComparing(r -> r.getIntValue("id")).reversed());
        return l;
    }

    private static Object comments(Map<String, String> p, Store s) {
        String vid = str(p, "video_id"), viewer = str(p, "user_id");
        List<JSONObject> top = newest(s.where("video_comments", c -> vid.equals(c.getString("video_id")) && c.getIntValue("evaluate_id") == 0));
        JSONObject o = new JSONObject(true);
        o.put("data_count", s.count("video_comments", c -> vid.equals(c.getString("video_id"))));
        o.put("data_list", page(top, p).stream().map(c -> comment(s, c, viewer)).collect(Collectors.toList()));
        return one(o);
    }

    private static Object replies(Map<String, String> p, Store s) {
        String eid = str(p, "evaluate_id"), viewer = str(p, "user_id");
        List<JSONObject> l = newest(s.where("video_comments", c -> eid.equals(c.getString("evaluate_id"))));
        return ok(page(l, p).stream().map(c -> comment(s, c, viewer)).collect(Collectors.toList()));
    }

    /** evaluate_id 0 = a comment on the video; else a reply to that comment (reply_id: the reply answered, or 0). */
    private static Object addComment(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject v = s.get("videos", str(p, "video_id"));
        if (v == null) return fail("视频不存在");
        if (str(p, "contents").isEmpty()) return fail("请输入内容");
        int eid = num(p, "evaluate_id", 0), rid = num(p, "reply_id", 0);
        String to = v.getString("user_id");
        if (eid != 0) {
            JSONObject target = s.get("video_comments", rid != 0 ? rid : eid);
            JSONObject parent = s.get("video_comments", eid);
            if (parent == null || target == null || parent.getIntValue("evaluate_id") != 0) return fail("评论不存在");
            to = target.getString("user_id");
        }
        JSONObject c = new JSONObject(true);
        // One id sequence over video and news comments: SubmitEvaluateUpvote names a comment by its id alone.
        int max = 0;
        for (String t : new String[]{"video_comments", "news_comments"}) {
            for (JSONObject x : s.table(t)) max = Math.max(max, x.getIntValue("id"));
        }
        c.put("id", max + 1);
        c.put("video_id", v.getString("id"));
        c.put("user_id", u.getString("id"));
        c.put("to_user_id", to);
        c.put("evaluate_id", eid);
        c.put("reply_id", rid);
        c.put("contents", str(p, "contents"));
        c.put("add_time", s.now());
        s.insert("video_comments", c);
        return ok(eid == 0 ? "评论成功" : "回复成功");
    }

    /** A like on a comment (toggles). */
    private static Object upvote(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), did = str(p, "data_id");
        if (s.user(uid) == null) return fail("请先登录");
        JSONObject had = s.first("comment_upvotes", x -> uid.equals(x.getString("user_id")) && did.equals(x.getString("data_id")));
        if (had != null) {
            s.delete("comment_upvotes", had.getString("id"));
            return ok("取消点赞");
        }
        JSONObject x = new JSONObject(true);
        x.put("user_id", uid);
        x.put("data_id", did);
        s.insert("comment_upvotes", x);
        return ok("点赞成功");
    }

    private static Object follow(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), to = str(p, "to_user_id");
        if (s.user(uid) == null) return fail("请先登录");
        if (s.user(to) == null) return fail("用户不存在");
        if (uid.equals(to)) return fail("不能关注自己");
        JSONObject had = s.first("follows", f -> "video".equals(f.getString("realm")) && uid.equals(f.getString("from_user_id")) && to.equals(f.getString("to_user_id")));
        if (had != null) {
            s.delete("follows", had.getString("id"));
            return ok("已取消关注");
        }
        JSONObject f = new JSONObject(true);
        f.put("from_user_id", uid);
        f.put("to_user_id", to);
        f.put("realm", "video");
        f.put("add_time", s.now());
        s.insert("follows", f);
        return ok("关注成功");
    }

    private static Object collect(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), vid = str(p, "video_id");
        if (s.user(uid) == null) return fail("请先登录");
        if (s.get("videos", vid) == null) return fail("视频不存在");
        JSONObject had = s.first("video_collections", c -> uid.equals(c.getString("user_id")) && vid.equals(c.getString("video_id")));
        if (had != null) {
            s.delete("video_collections", had.getString("id"));
            return ok("已取消收藏");
        }
        JSONObject c = new JSONObject(true);
        c.put("user_id", uid);
        c.put("video_id", vid);
        c.put("add_time", s.now());
        s.insert("video_collections", c);
        return ok("收藏成功");
    }

    private static Object delete(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), id = str(p, "id");
        JSONObject v = s.get("videos", id);
        if (v == null || !uid.equals(v.getString("user_id"))) return fail("视频不存在或不是您发布的");
        s.delete("videos", id);
        s.table("video_comments").removeIf(c -> id.equals(c.getString("video_id")));
        s.table("video_collections").removeIf(c -> id.equals(c.getString("video_id")));
        return ok("删除成功");
    }

    private static JSONObject videoCategory(Store s, int id) {
        JSONObject c = id > 0 ? s.get("categories", id) : null;
        return c != null && "video".equals(c.getString("group_id")) ? c : null;
    }

    private static JSONObject authorReg(Store s, String uid) {
        return s.first("author_regs", r -> uid.equals(r.getString("user_id")) && "video".equals(r.getString("realm")));
    }

    /** A new (or a rejected author's repeated) application; it waits for review (status 0). */
    private static Object registerAuthor(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        if (videoCategory(s, num(p, "category_id", 0)) == null) return fail("请选择分类");
        if (str(p, "video_url").isEmpty()) return fail("请上传视频");
        JSONObject reg = authorReg(s, u.getString("id"));
        if (reg != null && reg.getIntValue("status") == 0) return fail("您的注册正在审核中");
        if (reg != null && reg.getIntValue("status") == 1) return fail("您已注册过小视频");
        if (reg == null) {
            reg = new JSONObject(true);
            reg.put("user_id", u.getIntValue("id"));
            reg.put("realm", "video");
            reg.put("subcategory_id", 0);
            s.insert("author_regs", reg);
        }
        reg.put("category_id", num(p, "category_id", 0));
        reg.put("video_url", str(p, "video_url"));
        reg.put("video_image", s.saveImage(str(p, "video_image")));
        reg.put("status", 0);
        return ok("注册小视频成功，请等待审核！");
    }

    private static List<JSONObject> shops(Store s, String uid) {
        return s.where("shops", sh -> !uid.isEmpty() && uid.equals(sh.getString("user_id")));
    }

    /** Only an approved author publishes; a channel that needs registration only if it is the author's own. */
    private static Object addVideo(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        String uid = u.getString("id");
        JSONObject reg = authorReg(s, uid);
        if (reg == null || reg.getIntValue("status") != 1) return fail("请先注册小视频并通过审核");
        JSONObject cat = videoCategory(s, num(p, "category_id", 0));
        if (cat == null) return fail("请选择分类");
        if (cat.getBooleanValue("is_need_registe") && reg.getIntValue("category_id") != cat.getIntValue("id")) return fail("该分类需注册后才能发布");
        if (str(p, "title").isEmpty()) return fail("请输入标题");
        if (str(p, "video_path").isEmpty()) return fail("请上传视频");
        int ct = num(p, "ct_id", 0);
        if (ct > 0 && shops(s, uid).stream().noneMatch(sh -> sh.getIntValue("id") == ct)) return fail("店铺不存在");
        JSONObject v = new JSONObject(true);
        v.put("user_id", u.getIntValue("id"));
        v.put("ct_id", Math.max(ct, 0));
        v.put("category_id", cat.getIntValue("id"));
        v.put("title", str(p, "title"));
        v.put("video_path", str(p, "video_path"));
        v.put("cover_image", s.saveImage(str(p, "video_image")));
        v.put("width", 720);
        v.put("height", 1280);
        v.put("latitude", dbl(p, "lat"));
        v.put("longitude", dbl(p, "lon"));
        v.put("address", str(p, "address"));
        v.put("goods_ids", str(p, "goodsids"));
        v.put("play_count", 0);
        v.put("share_count", 0);
        v.put("status", 1);
        v.put("add_time", s.now());
        s.insert("videos", v);
        return ok("发布成功");
    }

    /** Credentials for one OSS PutObject; the object lands under /upload/ of this server. */
    private static Object sts(Map<String, String> p, Store s) {
        if (s.user(str(p, "user_id")) == null) return fail("请先登录");
        JSONObject o = new JSONObject(true);
        o.put("SecurityToken", UUID.randomUUID().toString());
        o.put("Expiration", s.now());
        o.put("AccessKeyId", "stub");
        o.put("AccessKeySecret", "stub");
        o.put("FilePath", UUID.randomUUID().toString().replace("-", "") + ".mp4");
        return one(o);
    }

    private static Object userGoods(Map<String, String> p, Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sh : shops(s, str(p, "user_id"))) {
            for (JSONObject g : s.where("goods", g -> sh.getString("id").equals(g.getString("ct_id")))) {
                JSONObject o = new JSONObject(true);
                o.put("id", g.getString("id"));
                o.put("title", g.getString("title"));
                o.put("cover_image", g.getString("img_url"));
                o.put("price", g.getDoubleValue("per_price"));
                out.add(o);
            }
        }
        return ok(out);
    }
}
