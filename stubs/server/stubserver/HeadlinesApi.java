// Stands in for the app's .asmx backend: the headlines (省事头条) of newService.asmx beyond the
// channel list and first page (TabsApi): details, comments and replies, likes, collections,
// follows, shares, author pages, registering as an author, publishing and deleting, and the
// OSS upload credentials (the PUT itself lands in StubServer).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class HeadlinesApi {

    private HeadlinesApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetTopNewsInfo", HeadlinesApi::info);
        r.put("GetTopNewsAdvertising", (p, s) -> ok(TabsApi.slot(s, "topnews_ad").stream().map(HeadlinesApi::ad).collect(Collectors.toList())));
        r.put("TopNews_GetEvaluateList", (p, s) -> comments(p, s, c -> str(p, "news_id").equals(c.getString("news_id")) && c.getIntValue("evaluate_id") == 0));
        r.put("TopNews_GetReplyList", (p, s) -> comments(p, s, c -> str(p, "evaluate_id").equals(c.getString("evaluate_id"))));
        r.put("TopNews_AddComment", HeadlinesApi::addComment);
        r.put("TopNews_SubmitUpvote", (p, s) -> toggle(s, p, "news_upvotes", "data_id", "news_id"));
        r.put("TopNews_CollectionTopNews", (p, s) -> toggle(s, p, "news_collections", "news_id", "news_id"));
        r.put("TopNews_FollowTopNewsUser", HeadlinesApi::follow);
        r.put("TopNews_UpdateShareCount", HeadlinesApi::share);
        r.put("TopNews_GetUserMainData", HeadlinesApi::userMain);
        r.put("TopNews_GetUserTopNewsList", HeadlinesApi::userNews);
        r.put("TopNews_GetMyFollowList", HeadlinesApi::followList);
        r.put("TopNews_GetUserCollectionTopNewsList", HeadlinesApi::collections);
        r.put("TopNews_DeleteMyTopNews", HeadlinesApi::delete);
        r.put("TopNews_Register", HeadlinesApi::registerAuthor);
        r.put("TopNews_AddTopNews", HeadlinesApi::addNews);
        r.put("UploadImageGetStsAndOssInfo", (p, s) -> sts(p, s, ".jpg"));
        r.putIfAbsent("UploadVideoGetStsAndOssInfo", (p, s) -> sts(p, s, ".mp4"));
    }

    private static String text(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    private static String name(JSONObject u) {
        return u == null ? "" : text(u, "nick_name").isEmpty() ? text(u, "user_name") : text(u, "nick_name");
    }

    private static boolean has(Store s, String table, String key, String value, String uid) {
        return s.count(table, x -> value.equals(x.getString(key)) && uid.equals(x.getString("user_id"))) > 0;
    }

    private static boolean follows(Store s, String from, String to) {
        return s.count("follows", f -> "news".equals(f.getString("realm")) && from.equals(f.getString("from_user_id"))
                && to.equals(f.getString("to_user_id"))) > 0;
    }

    private static Object info(Map<String, String> p, Store s) {
        JSONObject n = s.get("news", str(p, "id"));
        String viewer = str(p, "user_id");
        if (n == null || (n.getIntValue("status") != 1 && !viewer.equals(n.getString("user_id")))) return fail("该头条不存在或已删除");
        n.put("click_count", n.getIntValue("click_count") + 1);
        String id = n.getString("id");
        JSONObject o = TabsApi.news(s, n);
        o.put("details", text(n, "contents"));
        o.put("avatar_url", o.getString("avatar"));
        o.put("subcategory_id", n.getIntValue("subcategory_id"));
        o.put("collection_count", s.count("news_collections", c -> id.equals(c.getString("news_id"))));
        o.put("is_follow", follows(s, viewer, n.getString("user_id")));
        o.put("is_collection", has(s, "news_collections", "news_id", id, viewer));
        o.put("is_upvote", has(s, "news_upvotes", "news_id", id, viewer));
        return one(o);
    }

    private static JSONObject ad(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.getIntValue("id"));
        o.put("image_path", text(a, "cover_image"));
        o.put("gif_path", "");
        o.put("link_url", text(a, "link_url"));
        o.put("title", text(a, "title"));
        o.put("advertisement_group", 0);
        o.put("add_time", "");
        return o;
    }

    /** SmallVideoCommentList as the viewer sees it. */
    private static JSONObject comment(Store s, JSONObject c, String viewer) {
        String id = c.getString("id");
        JSONObject from = s.get("users", c.getString("from_user_id")), to = s.get("users", c.getString("to_user_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("data_id", c.getString("news_id"));
        o.put("parent_id", c.getIntValue("evaluate_id"));
        o.put("from_user_id", c.getString("from_user_id"));
        o.put("from_nick_name", name(from));
        o.put("from_avatar", from == null ? "" : text(from, "avatar"));
        o.put("to_user_id", c.getString("to_user_id"));
        o.put("to_nick_name", name(to));
        o.put("to_avatar", to == null ? "" : text(to, "avatar"));
        o.put("is_upvote", has(s, "comment_upvotes", "data_id", id, viewer));
        o.put("upvote_count", s.count("comment_upvotes", u -> id.equals(u.getString("data_id"))));
        o.put("reply_id", c.getIntValue("reply_id"));
        JSONObject answered = c.getIntValue("reply_id") > 0 ? s.get("news_comments", c.getString("reply_id")) : null;
        o.put("reply_contents", answered == null ? "" : text(answered, "contents"));
        o.put("reply_count", s.count("news_comments", x -> id.equals(x.getString("evaluate_id"))));
        o.put("add_time", c.getString("add_time"));
        o.put("contents", text(c, "contents"));
        return o;
    }

    private static Object comments(Map<String, String> p, Store s, Predicate<JSONObject> which) {
        String viewer = str(p, "user_id");
        List<JSONObject> l = s.where("news_comments", which);
        l.sort(Comparator.comparing((JSONObject c) -> text(c, "add_time")).thenComparing(c -> c.getIntValue("id")).reversed());
        return ok(page(l, p).stream().map(c -> comment(s, c, viewer)).collect(Collectors.toList()));
    }

    private static Object addComment(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), contents = str(p, "contents");
        if (s.user(uid) == null) return fail("请先登录");
        if (contents.isEmpty()) return fail("评论内容不能为空");
        JSONObject n = s.get("news", str(p, "news_id"));
        if (n == null) return fail("该头条不存在或已删除");
        int evaluate = num(p, "evaluate_id", 0), reply = num(p, "reply_id", 0);
        JSONObject parent = evaluate > 0 ? s.get("news_comments", evaluate) : null;
        if (evaluate > 0 && (parent == null || parent.getIntValue("evaluate_id") != 0)) return fail("该评论不存在");
        JSONObject answered = reply > 0 ? s.get("news_comments", reply) : null;
        if (reply > 0 && (answered == null || answered.getIntValue("evaluate_id") != evaluate)) return fail("该回复不存在");
        JSONObject c = new JSONObject(true);
        // Comment ids come from one sequence over news and video comments: SubmitEvaluateUpvote
        // (SmallVideoApi) names a comment by its id alone.
        int max = 0;
        for (String t : Arrays.asList("news_comments", "video_comments")) {
            for (JSONObject x : s.table(t)) max = Math.max(max, x.getIntValue("id"));
        }
        c.put("id", max + 1);
        c.put("news_id", n.getString("id"));
        c.put("evaluate_id", evaluate);
        c.put("reply_id", reply);
        c.put("from_user_id", uid);
        c.put("to_user_id", answered != null ? answered.getString("from_user_id") : parent != null ? parent.getString("from_user_id") : n.getString("user_id"));
        c.put("contents", contents);
        c.put("add_time", s.now());
        s.insert("news_comments", c);
        return ok(evaluate > 0 ? "回复成功" : "评论成功");
    }

    /** Adds the user's row (key = the param's value) when there is none, else removes it. */
    private static Object toggle(Store s, Map<String, String> p, String table, String param, String key) {
        String uid = str(p, "user_id"), value = str(p, param);
        if (s.user(uid) == null) return fail("请先登录");
        if (s.get("news", value) == null) return fail("该头条不存在或已删除");
        JSONObject row = s.first(table, x -> value.equals(x.getString(key)) && uid.equals(x.getString("user_id")));
        if (row != null) {
            s.table(table).remove(row);
            return ok("news_collections".equals(table) ? "已取消收藏" : "已取消点赞");
        }
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        o.put("user_id", uid);
        o.put("add_time", s.now());
        s.insert(table, o);
        return ok("news_collections".equals(table) ? "收藏成功" : "点赞成功");
    }

    private static Object follow(Map<String, String> p, Store s) {
        String uid = str(p, "user_id"), to = str(p, "to_user_id");
        if (s.user(uid) == null) return fail("请先登录");
        if (s.user(to) == null) return fail("用户不存在");
        if (uid.equals(to)) return fail("不能关注自己");
        JSONObject row = s.first("follows", f -> "news".equals(f.getString("realm")) && uid.equals(f.getString("from_user_id")) && to.equals(f.getString("to_user_id")));
        if (row != null) {
            s.table("follows").remove(row);
            return ok("已取消关注");
        }
        JSONObject o = new JSONObject(true);
        o.put("realm", "news");
        o.put("from_user_id", uid);
        o.put("to_user_id", to);
        o.put("add_time", s.now());
        s.insert("follows", o);
        return ok("关注成功");
    }

    private static Object share(Map<String, String> p, Store s) {
        JSONObject n = s.get("news", str(p, "news_id"));
        if (n == null) return fail("该头条不存在或已删除");
        n.put("share_count", n.getIntValue("share_count") + 1);
        return ok("分享成功");
    }

    private static Object userMain(Map<String, String> p, Store s) {
        String viewer = str(p, "user_id");
        JSONObject u = s.user(str(p, "to_user_id"));
        if (u == null) return fail("用户不存在");
        String oid = u.getString("id");
        int upvotes = 0;
        for (JSONObject n : s.where("news", n -> oid.equals(n.getString("user_id")))) {
            String nid = n.getString("id");
            upvotes += s.count("news_upvotes", x -> nid.equals(x.getString("news_id")));
        }
        JSONObject o = new JSONObject(true);
        o.put("nick_name", name(u));
        o.put("avatar", text(u, "avatar"));
        o.put("follow_count", s.count("follows", f -> "news".equals(f.getString("realm")) && oid.equals(f.getString("from_user_id"))));
        o.put("collection_count", s.count("news_collections", c -> oid.equals(c.getString("user_id"))));
        o.put("is_follow", follows(s, viewer, oid));
        o.put("publish_count", s.count("news", n -> oid.equals(n.getString("user_id")) && n.getIntValue("status") == 1));
        o.put("upvote_count", upvotes);
        o.put("display_upvote_count", upvotes >= 10000 ? String.format("%.1f万", upvotes / 10000.0) : String.valueOf(upvotes));
        return one(o);
    }

    /** TopNewsList / TopNewsCollect fields of a news row. */
    private static JSONObject item(Store s, JSONObject n) {
        JSONObject o = TabsApi.news(s, n);
        o.put("topnews_type", o.getIntValue("type"));
        return o;
    }

    private static Object userNews(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        int tag = num(p, "tag", 0);
        List<JSONObject> l = s.where("news", n -> uid.equals(n.getString("user_id")) && n.getIntValue("status") == 1
                && (tag == 0 || n.getIntValue("type") == tag));
        l.sort(Comparator.comparing((JSONObject n) -> text(n, "add_time")).thenComparing(n -> n.getIntValue("id")).reversed());
        return ok(page(l, p).stream().map(n -> item(s, n)).collect(Collectors.toList()));
    }

    private static Object followList(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        List<JSONObject> l = s.where("follows", f -> "news".equals(f.getString("realm")) && uid.equals(f.getString("from_user_id")));
        l.sort(Comparator.comparing((JSONObject f) -> text(f, "add_time")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : page(l, p)) {
            String to = f.getString("to_user_id");
            JSONObject u = s.get("users", to);
            JSONObject o = new JSONObject(true);
            o.put("id", f.getString("id"));
            o.put("from_user_id", uid);
            o.put("to_user_id", to);
            o.put("add_time", f.getString("add_time"));
            o.put("nick_name", name(u));
            o.put("avatar", u == null ? "" : text(u, "avatar"));
            o.put("fans_count", s.count("follows", x -> "news".equals(x.getString("realm")) && to.equals(x.getString("to_user_id"))));
            o.put("click_count", s.where("news", n -> to.equals(n.getString("user_id"))).stream().mapToInt(n -> n.getIntValue("click_count")).sum());
            out.add(o);
        }
        return ok(out);
    }

    private static Object collections(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        List<JSONObject> l = s.where("news_collections", c -> uid.equals(c.getString("user_id")) && s.get("news", c.getString("news_id")) != null);
        l.sort(Comparator.comparing((JSONObject c) -> text(c, "add_time")).reversed());
        List<JSONObject> out = new ArrayList<>();
        int row = (Math.max(1, num(p, "pageindex", 1)) - 1) * num(p, "pagesize", 10);
        for (JSONObject c : page(l, p)) {
            JSONObject o = item(s, s.get("news", c.getString("news_id")));
            o.put("news_id", c.getString("news_id"));
            o.put("id", c.getString("news_id"));
            o.put("follow_time", c.getString("add_time"));
            o.put("Row", ++row);
            out.add(o);
        }
        return ok(out);
    }

    private static Object delete(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        JSONObject n = s.get("news", str(p, "news_id"));
        if (n == null) return fail("该头条不存在或已删除");
        if (!uid.equals(n.getString("user_id"))) return fail("只能删除自己的头条");
        String id = n.getString("id");
        s.delete("news", id);
        s.table("news_comments").removeIf(c -> id.equals(c.getString("news_id")));
        s.table("news_upvotes").removeIf(c -> id.equals(c.getString("news_id")));
        s.table("news_collections").removeIf(c -> id.equals(c.getString("news_id")));
        return ok("删除成功");
    }

    private static JSONObject authorReg(Store s, String uid) {
        return s.first("author_regs", r -> uid.equals(r.getString("user_id")) && "news".equals(r.getString("realm")));
    }

    /** Status 0 = review, 1 = approved, 2 = rejected; only never-applied or rejected users apply. */
    private static Object registerAuthor(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("请先登录");
        if (str(p, "title").isEmpty() || str(p, "video_path").isEmpty()) return fail("请填写标题并上传视频");
        JSONObject reg = authorReg(s, uid);
        if (reg != null && reg.getIntValue("status") == 0) return fail("注册申请审核中");
        if (reg != null && reg.getIntValue("status") == 1) return fail("您已是头条作者");
        if (reg == null) {
            reg = new JSONObject(true);
            reg.put("user_id", Integer.parseInt(uid));
            reg.put("realm", "news");
            s.insert("author_regs", reg);
        }
        reg.put("category_id", num(p, "category_id", 0));
        reg.put("subcategory_id", num(p, "subcategory_id", 0));
        reg.put("title", str(p, "title"));
        reg.put("contents", str(p, "contents"));
        reg.put("video_path", str(p, "video_path"));
        reg.put("video_image", s.saveImage(str(p, "video_image")));
        reg.put("status", 0);
        reg.put("add_time", s.now());
        return ok("注册头条成功，请等待审核！");
    }

    private static Object addNews(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("请先登录");
        JSONObject reg = authorReg(s, uid);
        if (reg == null || reg.getIntValue("status") != 1) return fail("请先注册成为头条作者");
        int type = num(p, "type", 1);
        if (str(p, "title").isEmpty() || str(p, "contents").isEmpty()) return fail("请填写标题和内容");
        if (type == 2 && str(p, "video_path").isEmpty()) return fail("请上传视频");
        if (s.get("categories", num(p, "category_id", 0)) == null) return fail("请选择头条分类");
        JSONObject n = new JSONObject(true);
        n.put("user_id", Integer.parseInt(uid));
        n.put("category_id", num(p, "category_id", 0));
        n.put("subcategory_id", num(p, "subcategory_id", 0));
        n.put("type", type);
        n.put("title", str(p, "title"));
        n.put("contents", str(p, "contents"));
        String images = s.saveImages(str(p, "image_list"), ",");
        n.put("image_list", new JSONArray(images.isEmpty() ? new ArrayList<>() : new ArrayList<Object>(Arrays.asList(images.split(",")))));
        n.put("video_path", str(p, "video_path"));
        n.put("video_image", s.saveImage(str(p, "video_image")));
        n.put("click_count", 0);
        n.put("share_count", 0);
        n.put("is_hot", 0);
        n.put("is_recommend", 0);
        n.put("status", 1);
        n.put("add_time", s.now());
        s.insert("news", n);
        return ok("发布成功");
    }

    /** Stand-in STS credentials and a fresh object key; the app PUTs the file to this server. */
    private static Object sts(Map<String, String> p, Store s, String ext) {
        if (s.user(str(p, "user_id")) == null) return fail("请先登录");
        JSONObject o = new JSONObject(true);
        o.put("SecurityToken", "stub-token");
        o.put("Expiration", s.now());
        o.put("AccessKeyId", "stub-key");
        o.put("AccessKeySecret", "stub-secret");
        o.put("FilePath", UUID.randomUUID().toString().replace("-", "") + ext);
        return one(o);
    }
}
