// Stands in for the app's .asmx backend: the read-only lists the five main tabs load on opening
// (home banners and ad slots, headline and small-video channels and lists, the jobs board and
// life circle, the Me tab's video lists) and the author-registration status.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.*;

/**
 * Builds read-only list replies from Store tables: register maps each endpoint name to a handler
 * taking the parameter map and the store. Rows from tables such as ads, videos, news, articles,
 * follows and video_collections are filtered by the request's parameters and sorted newest first
 * by add_time, then id. They are turned into new ordered JSONObjects whose counts, follow and
 * collect flags and author names are looked up per viewer in other tables. A category_id of zero
 * or below widens the video and news filters; -2 puts recommended videos first, and -1 sorts by
 * distance with unknown distances last. UpdateMsgRead is the only endpoint here that changes rows,
 * setting is_read on the user's messages.
 */
final class TabsApi {

    private static final String[] ADR_GROUPS = {"topNewslist", "videolist", "vrlist", "shoplist", "shengbei", "shengqian", "sqqlist", "bendifuwu"};

    private TabsApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetNewIndexBanner2", (p, s) -> ok(slot(s, "index_banner").stream().map(TabsApi::banner).collect(Collectors.toList())));
        r.put("TopNews_GetBannerList", (p, s) -> ok(slot(s, "topnews_banner").stream().map(TabsApi::banner).collect(Collectors.toList())));
        r.put("GetIndexAdr", TabsApi::indexAdr);
        r.put("GetLifeCircleAdr", (p, s) -> ok(slot(s, "life_adr").stream().map(TabsApi::image).collect(Collectors.toList())));
        r.put("GetLifeCircleAdvList", (p, s) -> ok(page(slot(s, "life_adv"), 1, 3).stream().map(TabsApi::adv).collect(Collectors.toList())));
        r.put("GetSmallVideoCategoryList", (p, s) -> ok(CityApi.tree(s, "video", c -> true)));
        r.put("GetTopNewsCategoryList", (p, s) -> ok(CityApi.tree(s, "news", c -> true)));
        r.put("GetSmallVideoList_New", TabsApi::videoList);
        r.put("GetTopNewsList", TabsApi::newsList);
        r.put("GetRegisterStatus", TabsApi::registerStatus);
        r.put("GetSupplyDemandList", TabsApi::supplyDemand);
        r.put("GetLifeCircleNotice", TabsApi::lifeNotice);
        r.put("GetLifeCircleArticle", TabsApi::lifeCircle);
        r.put("GetLifeCircleCategoryList", (p, s) -> ok(CityApi.sorted(s.where("categories", c -> "life".equals(c.getString("group_id"))
                && str(p, "circle_id").equals(c.getString("circle_id")))).stream().map(CityApi::row).collect(Collectors.toList())));
        r.put("GetLifeCircleArticleList", TabsApi::lifeArticles);
        r.put("MySmallVideo_GetList", TabsApi::userVideos);
        r.put("MySmallVideo_GetFollowList", TabsApi::followList);
        r.put("MySmallVideo_GetCollectionList", TabsApi::collectedVideos);
        r.put("UpdateMsgRead", TabsApi::messagesRead);
    }

    // ---- ad slots ----

    static List<JSONObject> slot(Store s, String slot) {
        return CityApi.sorted(s.where("ads", a -> slot.equals(a.getString("slot"))));
    }

    private static String text(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    /** FirstImageData. */
    static JSONObject banner(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.getString("id"));
        o.put("ct_id", a.getIntValue("ct_id"));
        o.put("data_id", a.getIntValue("data_id"));
        o.put("data_url", text(a, "link_url"));
        o.put("original_image", text(a, "original_image").isEmpty() ? text(a, "cover_image") : text(a, "original_image"));
        o.put("thumb_image", text(a, "thumb_image").isEmpty() ? text(a, "cover_image") : text(a, "thumb_image"));
        o.put("background_color", a.getString("background_color") == null ? "#ffffff" : a.getString("background_color"));
        o.put("cover_image", text(a, "cover_image"));
        o.put("banner_group", 0);
        o.put("banner_redirect_type", a.getIntValue("redirect"));
        o.put("sort", a.getIntValue("sort"));
        o.put("is_show_title", a.getBooleanValue("is_show_title"));
        o.put("title", text(a, "title"));
        return o;
    }

    /** FirstImageData2 / MainIndexAdrList. */
    static JSONObject adv(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.getIntValue("id"));
        o.put("newindex_adv_redirect", a.getIntValue("redirect"));
        o.put("title", text(a, "title"));
        o.put("cover_image", text(a, "cover_image"));
        o.put("link_url", text(a, "link_url"));
        o.put("data_id", a.getIntValue("data_id"));
        o.put("sort", a.getIntValue("sort"));
        o.put("image_src2", text(a, "cover_image"));
        o.put("is_show_title", a.getBooleanValue("is_show_title"));
        o.put("newindex_adv_group", 0);
        return o;
    }

    /** {img_url, link_url, data_id, type}. */
    static JSONObject image(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("img_url", text(a, "cover_image"));
        o.put("link_url", text(a, "link_url"));
        o.put("data_id", a.getIntValue("data_id"));
        o.put("type", a.getIntValue("redirect"));
        return o;
    }

    private static Object indexAdr(Map<String, String> p, Store s) {
        JSONObject o = new JSONObject(true);
        List<JSONObject> all = slot(s, "index_adr");
        for (String g : ADR_GROUPS) {
            o.put(g, all.stream().filter(a -> g.equals(a.getString("group"))).map(TabsApi::adv).collect(Collectors.toList()));
        }
        return one(o);
    }

    // ---- small videos and headlines ----

    static String userName(JSONObject u) {
        return u == null ? "" : text(u, "nick_name").isEmpty() ? text(u, "user_name") : text(u, "nick_name");
    }

    /** SmallVideoList (with distance, as HeadlinesNews reads it) for the viewer. */
    static JSONObject video(Store s, JSONObject v, String viewer, double lat, double lng) {
        String id = v.getString("id"), owner = v.getString("user_id");
        JSONObject u = s.get("users", owner), shop = s.get("shops", v.getIntValue("ct_id"));
        JSONObject cat = s.get("categories", v.getIntValue("category_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("video_id", id);
        o.put("add_time", v.getString("add_time"));
        o.put("category_id", v.getIntValue("category_id"));
        o.put("category_name", cat == null ? "" : cat.getString("name"));
        o.put("comment_count", s.count("video_comments", c -> id.equals(c.getString("video_id"))));
        o.put("cover_image", text(v, "cover_image"));
        o.put("is_collection", s.count("video_collections", c -> id.equals(c.getString("video_id")) && viewer.equals(c.getString("user_id"))) > 0);
        o.put("is_follow", s.count("follows", f -> "video".equals(f.getString("realm")) && owner.equals(f.getString("to_user_id")) && viewer.equals(f.getString("from_user_id"))) > 0);
        o.put("is_hot", v.getIntValue("is_hot") == 1);
        o.put("is_recommend", v.getIntValue("is_recommend") == 1);
        o.put("play_count", v.getIntValue("play_count"));
        o.put("share_count", v.getIntValue("share_count"));
        // The player shows upvote_count as the collect count and moves it on collect/uncollect.
        o.put("upvote_count", s.count("video_collections", c -> id.equals(c.getString("video_id"))));
        o.put("title", text(v, "title"));
        o.put("user_id", owner);
        o.put("video_user_id", owner);
        o.put("video_path", text(v, "video_path"));
        o.put("width", v.getIntValue("width"));
        o.put("height", v.getIntValue("height"));
        o.put("avatar", u == null ? "" : text(u, "avatar"));
        o.put("nick_name", userName(u));
        o.put("ct_id", v.getIntValue("ct_id"));
        o.put("ct_name", shop == null ? "" : text(shop, "name"));
        o.put("ct_logo_image", shop == null ? "" : text(shop, "logo"));
        o.put("bail", shop == null ? "" : text(shop, "bail"));
        long d = distance(lat, lng, v.getDoubleValue("latitude"), v.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : String.valueOf(d));
        List<JSONObject> goods = new ArrayList<>();
        for (String gid : text(v, "goods_ids").split(",")) {
            JSONObject g = gid.trim().isEmpty() ? null : s.get("goods", gid.trim());
            if (g == null) continue;
            JSONObject x = new JSONObject(true);
            x.put("data_id", g.getIntValue("id"));
            x.put("goods_title", text(g, "title"));
            x.put("goods_cover_image", text(g, "img_url"));
            x.put("goods_price", g.getDoubleValue("per_price"));
            x.put("goods_link_url", "");
            x.put("newindex_adv_redirect", 7);
            x.put("is_show_title", true);
            goods.add(x);
        }
        o.put("video_goods_list", goods);
        return o;
    }

    static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject r) -> text(r, "add_time")).thenComparingInt(r -> r.getIntValue("id")).reversed();
    }

    /** category_id ≤ 0 are the pseudo tabs (-2 recommended first, -1 nearest first); ct_id 0 = every shop. */
    private static Object videoList(Map<String, String> p, Store s) {
        int cat = num(p, "category_id", 0), ct = num(p, "ct_id", 0);
        String kw = str(p, "keywords"), viewer = str(p, "user_id");
        double lat = dbl(p, "lat"), lng = dbl(p, "lon");
        List<JSONObject> l = s.where("videos", v -> v.getIntValue("status") == 1
                && (cat <= 0 || v.getIntValue("category_id") == cat) && (ct <= 0 || v.getIntValue("ct_id") == ct)
                && (kw.isEmpty() || text(v, "title").contains(kw)));
        l.sort(newest());
        if (cat == -2) l.sort(Comparator.comparingInt((JSONObject v) -> -v.getIntValue("is_recommend")));
        List<JSONObject> out = l.stream().map(v -> video(s, v, viewer, lat, lng)).collect(Collectors.toList());
        if (cat == -1) out.sort(Comparator.comparingLong(v -> v.getString("distance").isEmpty() ? Long.MAX_VALUE : Long.parseLong(v.getString("distance"))));
        return ok(page(out, p));
    }

    /** HeadlinesNews. */
    static JSONObject news(Store s, JSONObject n) {
        String id = n.getString("id");
        JSONObject u = s.get("users", n.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("title", text(n, "title"));
        o.put("details", text(n, "contents"));
        JSONArray images = n.getJSONArray("image_list");
        o.put("image_list", images == null ? new JSONArray() : images);
        o.put("imgList", images == null ? new JSONArray() : images);
        o.put("video_path", text(n, "video_path"));
        o.put("video_image", text(n, "video_image"));
        o.put("cover_image", text(n, "video_image"));
        o.put("click_count", n.getIntValue("click_count"));
        o.put("share_count", n.getIntValue("share_count"));
        o.put("comment_count", s.count("news_comments", c -> id.equals(c.getString("news_id"))));
        o.put("upvote_count", s.count("news_upvotes", c -> id.equals(c.getString("news_id"))));
        o.put("user_id", n.getString("user_id"));
        o.put("author", userName(u));
        o.put("nick_name", userName(u));
        o.put("author_avatar", u == null ? "" : text(u, "avatar"));
        o.put("avatar", u == null ? "" : text(u, "avatar"));
        o.put("topnews_type", n.getIntValue("type"));
        // type 0 = a news row of the headline list (its layout then follows video_path and
        // image_list); the list's adapter knows rows 0 (news) and 1 (video) only.
        o.put("type", 0);
        o.put("category_id", n.getIntValue("category_id"));
        o.put("is_hot", n.getIntValue("is_hot") == 1);
        o.put("is_recommend", n.getIntValue("is_recommend") == 1);
        o.put("add_time", n.getString("add_time"));
        return o;
    }

    /** category_id ≤ 0 = every channel (recommended first); subcategory_id 0 = the whole channel. */
    private static Object newsList(Map<String, String> p, Store s) {
        int cat = num(p, "category_id", 0), sub = num(p, "subcategory_id", 0);
        String kw = str(p, "keywords");
        List<JSONObject> l = s.where("news", n -> n.getIntValue("status") == 1
                && (cat <= 0 || n.getIntValue("category_id") == cat) && (sub <= 0 || n.getIntValue("subcategory_id") == sub)
                && (kw.isEmpty() || text(n, "title").contains(kw)));
        l.sort(newest());
        if (cat <= 0) l.sort(Comparator.comparingInt((JSONObject n) -> -n.getIntValue("is_recommend")));
        return ok(page(l.stream().map(n -> news(s, n)).collect(Collectors.toList()), p));
    }

    /** Status -1 = never applied, 0 = review, 1 = approved, 2 = rejected, per realm. */
    private static Object registerStatus(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        JSONObject o = new JSONObject(true);
        for (String realm : new String[]{"news", "video"}) {
            JSONObject reg = s.first("author_regs", r -> uid.equals(r.getString("user_id")) && realm.equals(r.getString("realm")));
            JSONObject cat = reg == null ? null : s.get("categories", reg.getIntValue("category_id"));
            JSONObject sub = reg == null ? null : s.get("categories", reg.getIntValue("subcategory_id"));
            String prefix = "news".equals(realm) ? "topnews_" : "smallvideo_";
            o.put(prefix + "category_id", reg == null ? 0 : reg.getIntValue("category_id"));
            o.put(prefix + "category_name", cat == null ? "" : cat.getString("name"));
            if ("news".equals(realm)) {
                o.put("topnews_subcategory_id", reg == null ? 0 : reg.getIntValue("subcategory_id"));
                o.put("topnews_subcategory_name", sub == null ? "" : sub.getString("name"));
                o.put("topnews_status", reg == null ? -1 : reg.getIntValue("status"));
            } else {
                o.put("video_status", reg == null ? -1 : reg.getIntValue("status"));
            }
        }
        return one(o);
    }

    // ---- jobs board and life circle ----

    static List<JSONObject> images(Store s, JSONObject a) {
        List<JSONObject> l = new ArrayList<>();
        int i = 0;
        for (String url : text(a, "images").split("\\|")) {
            if (url.trim().isEmpty()) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", ++i);
            o.put("img_url", url);
            o.put("thumb_url", url);
            l.add(o);
        }
        return l;
    }

    static int votes(Store s, String group, String dataId, int type, String user) {
        return s.count("votes", v -> group.equals(v.getString("group")) && dataId.equals(v.getString("data_id"))
                && v.getIntValue("type") == type && (user == null || user.equals(v.getString("user_id"))));
    }

    /** NeedAndSup (a board post). */
    static JSONObject needAndSup(Store s, JSONObject a, String viewer, double lat, double lng) {
        String id = a.getString("id");
        JSONObject u = s.get("users", a.getString("user_id")), shop = s.get("shops", a.getIntValue("ct_id"));
        JSONObject cat = s.get("categories", a.getIntValue("category_id"));
        JSONObject shopCat = shop == null ? null : s.get("categories", shop.getIntValue("category_id"));
        JSONObject o = new JSONObject(true);
        o.put("user_id", a.getIntValue("user_id"));
        o.put("ar_id", a.getIntValue("id"));
        o.put("ct_id", a.getIntValue("ct_id"));
        o.put("ct_category_name", shopCat == null ? "" : shopCat.getString("name"));
        o.put("type", a.getIntValue("type"));
        o.put("contents", text(a, "contents"));
        o.put("add_time", a.getString("add_time"));
        o.put("name", shop != null ? text(shop, "name") : userName(u));
        o.put("category_name", cat == null ? "" : cat.getString("name"));
        o.put("avatar", shop != null ? text(shop, "logo") : u == null ? "" : text(u, "avatar"));
        o.put("isgood", votes(s, "1", id, 1, viewer) > 0 ? 1 : 0);
        o.put("isbad", votes(s, "1", id, 2, viewer) > 0 ? 1 : 0);
        o.put("goodcount", votes(s, "1", id, 1, null));
        o.put("badcount", votes(s, "1", id, 2, null));
        o.put("ishot", a.getIntValue("is_hot"));
        long d = distance(lat, lng, a.getDoubleValue("latitude"), a.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : String.valueOf(d));
        o.put("single_oauth", shop == null ? 0 : shop.getIntValue("single_oauth"));
        o.put("business_oauth", shop == null ? 0 : shop.getIntValue("business_oauth"));
        o.put("integrity", shop == null ? 0 : shop.getIntValue("integrity"));
        o.put("latitude", a.getDoubleValue("latitude"));
        o.put("longtude", a.getDoubleValue("longitude"));
        o.put("imgList", images(s, a));
        o.put("evaluate_count", s.count("evaluations", e -> id.equals(e.getString("parent_id")) && e.getIntValue("group_id") == 1));
        return o;
    }

    private static Object supplyDemand(Map<String, String> p, Store s) {
        String city = str(p, "city_id"), viewer = str(p, "user_id");
        int type = num(p, "type", 1), cat = num(p, "category_id", 0);
        List<JSONObject> l = s.where("articles", a -> "gq".equals(a.getString("kind")) && city.equals(a.getString("city_id"))
                && a.getIntValue("type") == type && (cat <= 0 || a.getIntValue("category_id") == cat));
        l.sort(newest());
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        JSONObject range = s.get("distance_ranges", num(p, "where", 0));
        int max = range == null ? 0 : range.getIntValue("max");
        return ok(page(l.stream().map(a -> needAndSup(s, a, viewer, lat, lng))
                .filter(o -> BoardApi.within(o, max)).collect(Collectors.toList()), p));
    }

    /** Artic (a circle post). */
    static JSONObject artic(Store s, JSONObject a, String viewer) {
        String id = a.getString("id");
        JSONObject u = s.get("users", a.getString("user_id")), cat = s.get("categories", a.getIntValue("category_id"));
        JSONObject o = new JSONObject(true);
        o.put("aid", a.getIntValue("id"));
        o.put("nick_name", userName(u));
        o.put("avatar", u == null ? "" : text(u, "avatar"));
        o.put("title", text(a, "title"));
        o.put("contents", text(a, "contents"));
        o.put("category_name", cat == null ? "" : cat.getString("name"));
        o.put("add_time", a.getString("add_time"));
        o.put("evaluate", String.valueOf(s.count("evaluations", e -> id.equals(e.getString("parent_id")) && e.getIntValue("group_id") == 4)));
        o.put("goodcount", votes(s, "1", id, 1, null));
        o.put("badcount", votes(s, "1", id, 2, null));
        o.put("isgood", votes(s, "1", id, 1, viewer) > 0 ? 1 : 0);
        o.put("isbad", votes(s, "1", id, 2, viewer) > 0 ? 1 : 0);
        o.put("imgList", images(s, a));
        return o;
    }

    static JSONObject cityCircle(Store s, String cityId) {
        return s.first("circles", c -> "life".equals(c.getString("kind")) && cityId.equals(c.getString("city_id")));
    }

    private static List<JSONObject> circlePosts(Store s, String circleId, int category) {
        List<JSONObject> l = s.where("articles", a -> "life".equals(a.getString("kind")) && circleId.equals(a.getString("circle_id"))
                && (category <= 0 || a.getIntValue("category_id") == category));
        l.sort(newest());
        return l;
    }

    private static Object lifeNotice(Map<String, String> p, Store s) {
        JSONObject c = cityCircle(s, str(p, "city_id"));
        if (c == null) return fail("本城市暂无圈子");
        List<JSONObject> posts = circlePosts(s, c.getString("id"), 0);
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject a : page(posts, 1, 5)) {
            JSONObject n = new JSONObject(true);
            n.put("a_id", a.getIntValue("id"));
            n.put("title", text(a, "title"));
            notices.add(n);
        }
        List<JSONObject> img = slot(s, "life_notice");
        JSONObject o = new JSONObject(true);
        o.put("count", posts.size());
        o.put("notice_img_url", img.isEmpty() ? text(c, "avatar") : text(img.get(0), "cover_image"));
        o.put("noticeList", notices);
        return one(o);
    }

    private static Object lifeCircle(Map<String, String> p, Store s) {
        JSONObject c = cityCircle(s, str(p, "city_id"));
        if (c == null) return fail("本城市暂无圈子");
        List<JSONObject> posts = circlePosts(s, c.getString("id"), 0);
        JSONObject o = new JSONObject(true);
        o.put("articleList", page(posts, p).stream().map(a -> artic(s, a, "")).collect(Collectors.toList()));
        o.put("count", String.valueOf(posts.size()));
        o.put("notice", text(c, "notice"));
        o.put("circle_id", c.getIntValue("id"));
        o.put("circle_name", text(c, "name"));
        o.put("circle_banner", text(c, "banner"));
        o.put("circle_avatar", text(c, "avatar"));
        return one(o);
    }

    private static Object lifeArticles(Map<String, String> p, Store s) {
        String viewer = str(p, "user_id");
        List<JSONObject> posts = circlePosts(s, str(p, "circle_id"), num(p, "category_id", 0));
        return ok(page(posts, p).stream().map(a -> artic(s, a, viewer)).collect(Collectors.toList()));
    }

    // ---- Me tab ----

    private static int fans(Store s, String userId, String realm) {
        return s.count("follows", f -> realm.equals(f.getString("realm")) && userId.equals(f.getString("to_user_id")));
    }

    private static int plays(Store s, String userId) {
        return s.where("videos", v -> userId.equals(v.getString("user_id"))).stream().mapToInt(v -> v.getIntValue("play_count")).sum();
    }

    /** The owner's header and works, as the viewer sees them. */
    private static Object userVideos(Map<String, String> p, Store s) {
        String viewer = str(p, "user_id");
        JSONObject owner = s.user(str(p, "to_user_id"));
        if (owner == null) return fail("用户不存在");
        String oid = owner.getString("id");
        List<JSONObject> l = s.where("videos", v -> oid.equals(v.getString("user_id")) && (v.getIntValue("status") == 1 || oid.equals(viewer)));
        l.sort(newest());
        JSONObject o = new JSONObject(true);
        o.put("is_follow", s.count("follows", f -> "video".equals(f.getString("realm")) && oid.equals(f.getString("to_user_id")) && viewer.equals(f.getString("from_user_id"))) > 0);
        o.put("fans_count", fans(s, oid, "video"));
        o.put("nick_name", userName(owner));
        o.put("avatar", text(owner, "avatar"));
        o.put("click_count", plays(s, oid));
        o.put("data_list", page(l, p).stream().map(v -> video(s, v, viewer, 0, 0)).collect(Collectors.toList()));
        return one(o);
    }

    private static Object followList(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        List<JSONObject> l = s.where("follows", f -> "video".equals(f.getString("realm")) && uid.equals(f.getString("from_user_id")));
        l.sort(newest());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : page(l, p)) {
            JSONObject u = s.get("users", f.getString("to_user_id"));
            JSONObject o = new JSONObject(true);
            o.put("id", f.getString("id"));
            o.put("from_user_id", f.getString("from_user_id"));
            o.put("to_user_id", f.getString("to_user_id"));
            o.put("add_time", f.getString("add_time"));
            o.put("nick_name", userName(u));
            o.put("avatar", u == null ? "" : text(u, "avatar"));
            o.put("fans_count", fans(s, f.getString("to_user_id"), "video"));
            o.put("click_count", plays(s, f.getString("to_user_id")));
            out.add(o);
        }
        return ok(out);
    }

    private static Object collectedVideos(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        List<JSONObject> l = s.where("video_collections", c -> uid.equals(c.getString("user_id")));
        l.sort(newest());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(l, p)) {
            JSONObject v = s.get("videos", c.getString("video_id"));
            if (v != null) out.add(video(s, v, uid, 0, 0));
        }
        return ok(out);
    }

    private static Object messagesRead(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("用户不存在");
        for (JSONObject m : s.where("messages", m -> uid.equals(m.getString("receiver_id")))) m.put("is_read", 1);
        return ok("已读");
    }
}
