// Stands in for the app's .asmx backend: the jobs / supply–demand board, the life and school
// circles (本地通) beyond the lists the tabs open with (TabsApi): post details with their paged
// comments, comments and replies, good/bad votes, collections, publishing, search, the nearby
// map (DaoWei) and the 本地通 registration.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class BoardApi {

    /** DaoWei answers the posts within this many metres; the map fetches again after a move this far. */
    static final int NEARBY = 2000;

    private BoardApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetArticleInfo", (p, s) -> detail(p, s, num(p, "group", 1) == 2 ? "zh" : "gq"));
        r.put("GetCircleArticleInfo", (p, s) -> detail(p, s, "life"));
        r.put("GetSchoolCircleArticleInfoNew", (p, s) -> detail(p, s, "school"));
        r.put("DoEvaluate", BoardApi::evaluate);
        r.put("SubmitGoodBad", BoardApi::goodBad);
        r.put("AddCollection", BoardApi::collect);
        r.put("AddArticleGQ", BoardApi::addGq);
        r.put("AddLifeCircleArticle", BoardApi::addLife);
        r.put("SearchArticleGQ", BoardApi::searchGq);
        r.put("SearchCirecleArticle", BoardApi::searchLife);
        r.put("DaoWei", BoardApi::daoWei);
        r.put("GetSchoolCircleCategory", (p, s) -> ok(CityApi.level(s, "school", "0")));
        r.put("GetSchoolCircleArticleCategory", (p, s) -> ok(CityApi.level(s, "school", str(p, "parent_id"))));
        r.put("GetSchoolCircleBanner", (p, s) -> ok(TabsApi.slot(s, "school_banner").stream()
                .filter(a -> str(p, "city_id").equals(a.getString("city_id"))).map(TabsApi::image).collect(Collectors.toList())));
        r.put("GetSchoolCircleNotice", BoardApi::schoolNotice);
        r.put("GetSchoolCircleArticleListNew", BoardApi::schoolList);
        r.put("SearchSchoolCirecleArticle", BoardApi::searchSchool);
        r.put("GetBenditongRegister", BoardApi::benditong);
        r.put("CreateBenditongRegister", BoardApi::createBenditong);
        r.put("AddSchoolCircleArticleNew", BoardApi::addSchool);
    }

    /** A NeedAndSup row inside a distance range (max metres; 0 = any distance). */
    static boolean within(JSONObject row, int max) {
        String d = row.getString("distance");
        return max <= 0 || (d != null && !d.isEmpty() && Long.parseLong(d) <= max);
    }

    private static int evalGroup(String kind) {
        return "gq".equals(kind) ? 1 : "zh".equals(kind) ? 2 : 4;
    }

    private static String text(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    private static boolean has(String value, String keyword) {
        return value != null && value.contains(keyword);
    }

    // ---- details, comments, votes, collections ----

    /**
     * CircleDetailBean.DataBean with one page of its top-level comments; a first page counts a
     * view, a later page past the last comment is empty (the client's end of paging).
     */
    private static Object detail(Map<String, String> p, Store s, String kind) {
        JSONObject a = s.get("articles", str(p, "article_id"));
        if (a == null || !kind.equals(a.getString("kind"))) return fail("信息不存在或已删除");
        String id = a.getString("id"), viewer = str(p, "user_id");
        int group = evalGroup(kind), pageIndex = num(p, "page_index", 1);
        if (pageIndex <= 1) a.put("click", a.getIntValue("click") + 1);
        JSONObject o = TabsApi.artic(s, a, viewer);
        o.putAll(TabsApi.needAndSup(s, a, viewer, dbl(p, "lat"), dbl(p, "lng")));
        List<JSONObject> evals = s.where("evaluations", e -> e.getIntValue("group_id") == group
                && id.equals(e.getString("parent_id")) && e.getIntValue("data_id") == 0);
        evals.sort(TabsApi.newest());
        List<JSONObject> evalPage = page(evals, p);
        if (pageIndex > 1 && evalPage.isEmpty()) return ok("没有更多了", new ArrayList<>());
        o.put("click", String.valueOf(a.getIntValue("click")));
        o.put("latitude", String.valueOf(a.getDoubleValue("latitude")));
        o.put("longitude", String.valueOf(a.getDoubleValue("longitude")));
        o.put("evaluate", String.valueOf(evals.size()));
        o.put("evaluate_count", evals.size());
        o.put("is_collection", s.count("collections", c -> c.getIntValue("group_id") == 2
                && id.equals(c.getString("data_id")) && viewer.equals(c.getString("user_id"))));
        o.put("evalList", evalPage.stream().map(e -> ShopApi.eva(s, e, viewer)).collect(Collectors.toList()));
        return one(o);
    }

    /** A comment (data_id 0), a reply to one (data_id = its eval_id) or to a reply (re_eval_id). */
    private static Object evaluate(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        if (str(p, "contents").isEmpty()) return fail("请输入评论内容");
        JSONObject e = new JSONObject(true);
        e.put("group_id", num(p, "group_id", 0));
        e.put("parent_id", str(p, "parent_id"));
        e.put("user_id", u.getString("id"));
        e.put("contents", str(p, "contents"));
        e.put("star", num(p, "start", 0));
        e.put("data_id", num(p, "data_id", 0));
        e.put("re_eval_id", num(p, "re_eval_id", 0));
        e.put("add_time", s.now());
        s.insert("evaluations", e);
        return ok(e.getIntValue("data_id") == 0 ? "评论成功" : "回复成功");
    }

    /** group 1 = a post, 2 = a comment; type 1 = good, 2 = bad; method 1 = add, 2 = take back. */
    private static Object goodBad(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        String uid = u.getString("id"), group = str(p, "group"), dataId = str(p, "data_id");
        int type = num(p, "type", 1);
        String what = type == 1 ? "赞" : "踩";
        JSONObject v = s.first("votes", x -> uid.equals(x.getString("user_id")) && group.equals(x.getString("group"))
                && dataId.equals(x.getString("data_id")) && x.getIntValue("type") == type);
        if (num(p, "method", 1) == 2) {
            if (v == null) return fail("您还没有" + what + "过");
            s.delete("votes", v.getString("id"));
            return ok("已取消" + what);
        }
        if (v != null) return fail("您已经" + what + "过了");
        JSONObject n = new JSONObject(true);
        n.put("user_id", uid);
        n.put("group", group);
        n.put("data_id", dataId);
        n.put("type", type);
        s.insert("votes", n);
        return ok(what + "成功");
    }

    /** group_id 1 = shop, 2 = article, 3 = recruitment; method 1 = add, 2 = cancel. */
    private static Object collect(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        String uid = u.getString("id"), dataId = str(p, "data_id");
        int group = num(p, "group_id", 0);
        JSONObject c = s.first("collections", x -> uid.equals(x.getString("user_id")) && x.getIntValue("group_id") == group
                && dataId.equals(x.getString("data_id")));
        if (num(p, "method", 1) == 2) {
            if (c != null) s.delete("collections", c.getString("id"));
            return ok("已取消收藏");
        }
        if (c != null) return fail("已收藏过了");
        JSONObject n = new JSONObject(true);
        n.put("user_id", uid);
        n.put("group_id", group);
        n.put("data_id", dataId);
        n.put("add_time", s.now());
        s.insert("collections", n);
        return ok("收藏成功");
    }

    // ---- publishing ----

    private static JSONObject post(Store s, JSONObject u, Map<String, String> p, String kind) {
        JSONObject a = new JSONObject(true);
        a.put("kind", kind);
        a.put("type", num(p, "type", 0));
        a.put("user_id", u.getIntValue("id"));
        a.put("ct_id", num(p, "ct_id", 0));
        a.put("city_id", num(p, "city_id", 0));
        a.put("circle_id", num(p, "circle_id", 0));
        a.put("category_id", num(p, "category_id", 0));
        a.put("title", str(p, "title"));
        a.put("contents", str(p, "contents"));
        a.put("images", s.saveImages(str(p, "img_url"), "|"));
        a.put("latitude", p.containsKey("latitude") ? dbl(p, "latitude") : dbl(p, "lat"));
        a.put("longitude", p.containsKey("longitude") ? dbl(p, "longitude") : dbl(p, "lng"));
        a.put("click", 0);
        a.put("is_hot", 0);
        a.put("add_time", s.now());
        return s.insert("articles", a);
    }

    /** A board post: type 1 demand / 2 supply, in a category of group 2 / 13, at a picked place. */
    private static Object addGq(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        if (str(p, "contents").isEmpty() || num(p, "city_id", 0) <= 0) return fail("请您完善信息！");
        int type = num(p, "type", 0);
        if (type != 1 && type != 2) return fail("类型错误");
        post(s, u, p, "gq");
        return ok("发布成功");
    }

    private static Object addLife(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        if (s.first("circles", c -> str(p, "circle_id").equals(c.getString("id"))) == null) return fail("圈子不存在");
        if (str(p, "title").isEmpty() || str(p, "contents").isEmpty()) return fail("请您完善信息！");
        post(s, u, p, "life");
        return ok("发布成功");
    }

    // ---- search and the map ----

    private static Object searchGq(Map<String, String> p, Store s) {
        String city = str(p, "city_id"), kw = str(p, "keyword");
        int type = num(p, "type", 1);
        List<JSONObject> l = s.where("articles", a -> "gq".equals(a.getString("kind")) && city.equals(a.getString("city_id"))
                && a.getIntValue("type") == type && has(a.getString("contents"), kw));
        l.sort(TabsApi.newest());
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        return ok(page(l, p).stream().map(a -> TabsApi.needAndSup(s, a, "", lat, lng)).collect(Collectors.toList()));
    }

    private static Object searchLife(Map<String, String> p, Store s) {
        JSONObject c = TabsApi.cityCircle(s, str(p, "city_id"));
        String kw = str(p, "keyword");
        if (c == null) return ok(new ArrayList<>());
        List<JSONObject> l = s.where("articles", a -> "life".equals(a.getString("kind")) && c.getString("id").equals(a.getString("circle_id"))
                && (has(a.getString("title"), kw) || has(a.getString("contents"), kw)));
        l.sort(TabsApi.newest());
        return ok(page(l, p).stream().map(a -> TabsApi.artic(s, a, "")).collect(Collectors.toList()));
    }

    /** The city's board posts of a type (and category, 0 = all) within NEARBY metres, nearest first. */
    private static Object daoWei(Map<String, String> p, Store s) {
        String city = str(p, "city_id");
        int type = num(p, "type", 1), cat = num(p, "category_id", 0);
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        List<JSONObject> l = s.where("articles", a -> "gq".equals(a.getString("kind")) && city.equals(a.getString("city_id"))
                && a.getIntValue("type") == type && (cat <= 0 || a.getIntValue("category_id") == cat)).stream()
                .map(a -> TabsApi.needAndSup(s, a, "", lat, lng)).filter(o -> !o.getString("distance").isEmpty() && within(o, NEARBY))
                .sorted(Comparator.comparingLong(o -> Long.parseLong(o.getString("distance")))).collect(Collectors.toList());
        return ok(l);
    }

    // ---- school circle (本地通) ----

    private static List<JSONObject> schoolPosts(Store s, int circle, int category) {
        List<JSONObject> l = s.where("articles", a -> "school".equals(a.getString("kind"))
                && (circle <= 0 || a.getIntValue("circle_id") == circle) && (category <= 0 || a.getIntValue("category_id") == category));
        l.sort(TabsApi.newest());
        return l;
    }

    private static JSONObject schoolArtic(Store s, JSONObject a, String viewer, double lat, double lng) {
        JSONObject o = TabsApi.artic(s, a, viewer);
        long d = distance(lat, lng, a.getDoubleValue("latitude"), a.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : String.valueOf(d));
        return o;
    }

    private static Object schoolNotice(Map<String, String> p, Store s) {
        List<JSONObject> posts = schoolPosts(s, 0, 0);
        posts.removeIf(a -> !str(p, "city_id").equals(a.getString("city_id")));
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject a : page(posts, 1, 5)) {
            JSONObject n = new JSONObject(true);
            n.put("a_id", a.getIntValue("id"));
            n.put("title", text(a, "title"));
            notices.add(n);
        }
        List<JSONObject> img = TabsApi.slot(s, "life_notice");
        JSONObject o = new JSONObject(true);
        o.put("count", posts.size());
        o.put("notice_img_url", img.isEmpty() ? "" : text(img.get(0), "cover_image"));
        o.put("noticeList", notices);
        return one(o);
    }

    private static Object schoolList(Map<String, String> p, Store s) {
        String viewer = str(p, "user_id");
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        List<JSONObject> l = schoolPosts(s, num(p, "circle_id", 0), num(p, "category_id", 0));
        return ok(page(l, p).stream().map(a -> schoolArtic(s, a, viewer, lat, lng)).collect(Collectors.toList()));
    }

    private static Object searchSchool(Map<String, String> p, Store s) {
        String kw = str(p, "keyword");
        List<JSONObject> l = schoolPosts(s, 0, 0).stream()
                .filter(a -> has(a.getString("title"), kw) || has(a.getString("contents"), kw)).collect(Collectors.toList());
        return ok(page(l, p).stream().map(a -> TabsApi.artic(s, a, "")).collect(Collectors.toList()));
    }

    private static JSONObject registration(Store s, String userId) {
        return s.first("benditong_regs", r -> userId.equals(r.getString("user_id")));
    }

    /** The user's registration; code 404 when there is none. */
    private static Object benditong(Map<String, String> p, Store s) {
        JSONObject r = registration(s, str(p, "user_id"));
        return r == null ? reply(404, "您还没有注册", null) : one(r);
    }

    /** A new (or a rejected user's repeated) registration; it waits for review (verify_status 0). */
    private static Object createBenditong(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject r = registration(s, u.getString("id"));
        if (r != null && r.getIntValue("verify_status") != 2) return fail(r.getIntValue("verify_status") == 0 ? "审核中" : "您已注册过");
        JSONObject circle = s.get("categories", str(p, "circle_id")), cat = s.get("categories", str(p, "category_id"));
        if (circle == null || cat == null || str(p, "title").isEmpty() || str(p, "contents").isEmpty()) return fail("请您完善信息！");
        JSONObject man = s.get("salesmen", str(p, "salesmanid"));
        if (r == null) r = s.insert("benditong_regs", new JSONObject(true));
        r.put("user_id", u.getIntValue("id"));
        r.put("group_id", circle.getIntValue("id"));
        r.put("verify_status", 0);
        r.put("title", str(p, "title"));
        r.put("salesman", man == null ? "" : text(man, "name"));
        r.put("contents", str(p, "contents"));
        r.put("image_urls", s.saveImages(str(p, "img_url"), "|"));
        r.put("category_ids", circle.getString("id") + ":" + cat.getString("id"));
        r.put("category_names", text(circle, "name") + ":" + text(cat, "name"));
        r.put("add_time", s.now());
        return ok("提交成功，请等待审核");
    }

    /** Only an approved 本地通 registration posts offers. */
    private static Object addSchool(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject r = registration(s, u.getString("id"));
        if (r == null || r.getIntValue("verify_status") != 1) return fail("请先注册并通过审核");
        if (str(p, "title").isEmpty() || str(p, "contents").isEmpty()) return fail("请您完善信息！");
        post(s, u, p, "school");
        return ok("发布成功");
    }
}
