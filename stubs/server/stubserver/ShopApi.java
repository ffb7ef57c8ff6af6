// Stands in for the app's .asmx backend: shops (CT) — the shop page and lists, coupon products with
// their star reviews and redeeming them with ShengBei (conch), shop job ads, the savings-coupon zones —
// and the owner's tools: applying (CTEnter, reviewed later), the page, products, pictures, WeChat
// card and posted information.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class ShopApi {

    private static final Random RANDOM = new Random();

    private ShopApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetCtDetails", ShopApi::details);
        r.put("GetCtList", ShopApi::list);
        r.put("GetCtListByCategory", ShopApi::listByCategory);
        r.put("GetCtBossCard", (p, s) -> ok(s.where("cards", c -> str(p, "ct_id").equals(c.getString("ct_id"))).stream().map(ShopApi::card).collect(Collectors.toList())));
        r.put("GetMyCard", (p, s) -> ok(s.where("cards", c -> str(p, "user_id").equals(c.getString("user_id"))).stream().map(ShopApi::card).collect(Collectors.toList())));
        r.put("UpdateCtShare", (p, s) -> bump(s, str(p, "ct_id"), "share"));
        r.put("GetSaveMoneyProductInfo", ShopApi::product);
        r.put("DoChangeCtGoods", ShopApi::change);
        r.put("GetRecruitmentInfo", ShopApi::recruitment);
        r.put("Special01_GetSpecialAreaBanner", (p, s) -> ok(TabsApi.slot(s, "special_banner").stream().map(TabsApi::banner).collect(Collectors.toList())));
        r.put("Special03_GetSpecialAreaBanner2", (p, s) -> ok(TabsApi.slot(s, "special_banner2").stream().map(TabsApi::banner).collect(Collectors.toList())));
        r.put("Special02_GetSpecialAreaProduct_New", (p, s) -> coupons(p, s, 9));
        r.put("Special04_GetSpecialAreaProduct2_New", (p, s) -> coupons(p, s, 12));
        r.put("CTEnter", ShopApi::enter);
        r.put("GetMyCtList", ShopApi::myShops);
        r.put("GetCtInfo", (p, s) -> withShop(p, s, sh -> one(info(sh))));
        r.put("GetCtBasic", (p, s) -> withShop(p, s, ShopApi::basic));
        r.put("EditCtInfo", ShopApi::editInfo);
        r.put("GetProduct", (p, s) -> owned(p, s, sh -> ok(s.where("goods", g -> sh.getString("id").equals(g.getString("ct_id"))).stream().map(ShopApi::goodsRow).collect(Collectors.toList()))));
        r.put("AddProduct", ShopApi::addProducts);
        r.put("GetCustom", (p, s) -> owned(p, s, sh -> one(custom(sh))));
        r.put("AddCustom", (p, s) -> owned(p, s, sh -> {
            sh.put("custom_images", s.saveImages(str(p, "img_url"), "|"));
            sh.put("custom_name", str(p, "title"));
            return ok("保存成功");
        }));
        r.put("GetCtRecruitment", (p, s) -> ok(page(newest(s.where("recruitments", x -> str(p, "ct_id").equals(x.getString("ct_id")))).stream().map(x -> work(s, x)).collect(Collectors.toList()), p)));
        r.put("GetCtArticle", ShopApi::shopArticles);
        r.put("DelInformation", ShopApi::delete);
        r.put("AddRecruitment", ShopApi::addRecruitment);
        r.put("AddArticleZH", ShopApi::addZh);
        r.put("AddCard", ShopApi::addCard);
        r.put("EditCard", ShopApi::editCard);
    }

    interface ShopAction {
        Object apply(JSONObject shop);
    }

    private static String text(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(TabsApi.newest());
        return l;
    }

    private static Object withShop(Map<String, String> p, Store s, ShopAction a) {
        JSONObject sh = s.get("shops", str(p, "ct_id"));
        return sh == null ? fail("店铺不存在") : a.apply(sh);
    }

    /** Only the owner (user_id) of the shop (ct_id) may go on. */
    private static Object owned(Map<String, String> p, Store s, ShopAction a) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject sh = s.get("shops", str(p, "ct_id"));
        if (sh == null || !u.getString("id").equals(sh.getString("user_id"))) return fail("只有店主可以管理该店铺");
        return a.apply(sh);
    }

    private static Object bump(Store s, String id, String field) {
        JSONObject sh = s.get("shops", id);
        if (sh == null) return fail("店铺不存在");
        sh.put(field, sh.getIntValue(field) + 1);
        return ok("成功");
    }

    private static String distance(JSONObject row, double lat, double lng) {
        long d = Api.distance(lat, lng, row.getDoubleValue("latitude"), row.getDoubleValue("longitude"));
        return d < 0 ? "" : String.valueOf(d);
    }

    private static List<JSONObject> images(String joined) {
        List<JSONObject> l = new ArrayList<>();
        int i = 0;
        for (String url : (joined == null ? "" : joined).split("\\|")) {
            if (url.trim().isEmpty()) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", ++i);
            o.put("img_url", url);
            o.put("thumb_url", url);
            o.put("data_url", "");
            l.add(o);
        }
        return l;
    }

    // ---- the public side ----

    /** StoreListBean / SingleClassBean / MaybeFind row. */
    private static JSONObject shopRow(JSONObject sh, double lat, double lng) {
        JSONObject o = new JSONObject(true);
        o.put("ct_id", sh.getIntValue("id"));
        o.put("ct_name", text(sh, "name"));
        o.put("logo", text(sh, "logo"));
        o.put("info", text(sh, "infor"));
        o.put("ishot", sh.getIntValue("is_hot"));
        o.put("integrity", sh.getIntValue("integrity"));
        o.put("single_oauth", sh.getIntValue("single_oauth"));
        o.put("business_oauth", sh.getIntValue("business_oauth"));
        o.put("distance", distance(sh, lat, lng));
        return o;
    }

    private static JSONObject goodsRow(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.getIntValue("id"));
        o.put("ct_id", g.getString("ct_id"));
        o.put("title", text(g, "title"));
        o.put("subtitle", text(g, "subtitle"));
        o.put("img_url", text(g, "img_url"));
        return o;
    }

    /** CompanyCardBean.DataBean: the whole shop page; a view counts a click. */
    private static Object details(Map<String, String> p, Store s) {
        JSONObject sh = s.get("shops", str(p, "ct_id"));
        if (sh == null || sh.getIntValue("status") != 1) return fail("店铺不存在或未通过审核");
        sh.put("click", sh.getIntValue("click") + 1);
        String id = sh.getString("id"), viewer = str(p, "user_id");
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        JSONObject owner = s.get("users", sh.getString("user_id"));
        JSONObject o = new JSONObject(true);
        for (String k : Arrays.asList("name", "logo", "banner", "vedio_url", "video_img", "vr_url", "add_time", "details", "telphone",
                "rightfloat_img", "preferential", "infor", "address", "link_url", "qrcode", "bail")) o.put(k, text(sh, k));
        for (String k : Arrays.asList("integrity", "click", "single_oauth", "business_oauth", "is_hot", "share")) o.put(k, sh.getIntValue(k));
        o.put("user_id", sh.getString("user_id"));
        o.put("ct_id", sh.getIntValue("id"));
        o.put("nick_name", TabsApi.userName(owner));
        o.put("latitude", sh.getDoubleValue("latitude"));
        o.put("longtude", sh.getDoubleValue("longitude"));
        o.put("arrival_time", "");
        o.put("distance", distance(sh, lat, lng));
        o.put("is_collection", s.count("collections", c -> c.getIntValue("group_id") == 1 && id.equals(c.getString("data_id")) && viewer.equals(c.getString("user_id"))));
        o.put("imgList", images(text(sh, "images")));
        o.put("custom", custom(sh));
        o.put("productList", s.where("goods", g -> id.equals(g.getString("ct_id"))).stream().map(g -> {
            JSONObject x = goodsRow(g);
            x.put("price", g.getDoubleValue("price"));
            x.put("distance", o.getString("distance"));
            x.put("latitude", String.valueOf(sh.getDoubleValue("latitude")));
            x.put("longitude", String.valueOf(sh.getDoubleValue("longitude")));
            return x;
        }).collect(Collectors.toList()));
        o.put("maybeFind", s.where("shops", x -> x.getIntValue("status") == 1 && !id.equals(x.getString("id"))
                && sh.getString("city_id").equals(x.getString("city_id"))).stream().limit(4).map(x -> shopRow(x, lat, lng)).collect(Collectors.toList()));
        List<JSONObject> posts = newest(s.where("articles", a -> id.equals(a.getString("ct_id"))));
        o.put("demandList", posts.stream().filter(a -> "gq".equals(a.getString("kind")) && a.getIntValue("type") == 1).map(a -> TabsApi.needAndSup(s, a, viewer, lat, lng)).collect(Collectors.toList()));
        o.put("supplyList", posts.stream().filter(a -> "gq".equals(a.getString("kind")) && a.getIntValue("type") == 2).map(a -> TabsApi.needAndSup(s, a, viewer, lat, lng)).collect(Collectors.toList()));
        o.put("exchangeList", posts.stream().filter(a -> "zh".equals(a.getString("kind"))).map(a -> TabsApi.needAndSup(s, a, viewer, lat, lng)).collect(Collectors.toList()));
        o.put("recruitmentList", newest(s.where("recruitments", x -> id.equals(x.getString("ct_id")))).stream().map(x -> {
            JSONObject r = new JSONObject(true);
            r.put("re_id", x.getIntValue("id"));
            r.put("ct_id", x.getIntValue("ct_id"));
            r.put("user_id", x.getIntValue("user_id"));
            r.put("job_name", text(x, "name"));
            r.put("job_type", text(x, "type"));
            r.put("salary", text(x, "salary"));
            r.put("nums", x.getIntValue("nums"));
            r.put("sex", x.getIntValue("sex"));
            r.put("add_time", x.getString("add_time"));
            return r;
        }).collect(Collectors.toList()));
        return one(o);
    }

    /** Approved shops of a city: type 3 (周边) nearest first, otherwise (本地好店) hot and most visited first. */
    private static Object list(Map<String, String> p, Store s) {
        String city = str(p, "city_id");
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        List<JSONObject> l = s.where("shops", sh -> sh.getIntValue("status") == 1 && city.equals(sh.getString("city_id")));
        return ok(page(sorted(l, num(p, "type", 0) == 3 ? 2 : 0, lat, lng), p));
    }

    /** orderby 2 = nearest, 3 = most visited, else hot first; range_id a distance range, area_id a district. */
    private static List<JSONObject> sorted(List<JSONObject> l, int order, double lat, double lng) {
        if (order == 3) l.sort(Comparator.comparingInt((JSONObject sh) -> -sh.getIntValue("click")));
        else if (order != 2) l.sort(Comparator.comparingInt((JSONObject sh) -> -sh.getIntValue("is_hot")).thenComparingInt(sh -> -sh.getIntValue("click")));
        List<JSONObject> out = l.stream().map(sh -> shopRow(sh, lat, lng)).collect(Collectors.toList());
        if (order == 2) out.sort(Comparator.comparingLong(o -> o.getString("distance").isEmpty() ? Long.MAX_VALUE : Long.parseLong(o.getString("distance"))));
        return out;
    }

    private static Object listByCategory(Map<String, String> p, Store s) {
        String city = str(p, "city_id"), cate = num(p, "cate_id", 0) > 0 ? str(p, "cate_id") : "", area = num(p, "area_id", 0) > 0 ? str(p, "area_id") : "";
        JSONObject range = s.get("distance_ranges", num(p, "range_id", 0));
        int max = range == null ? 0 : range.getIntValue("max");
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        List<JSONObject> l = s.where("shops", sh -> {
            JSONObject cat = s.get("categories", sh.getIntValue("category_id"));
            return sh.getIntValue("status") == 1 && city.equals(sh.getString("city_id"))
                    && (cate.isEmpty() || cate.equals(sh.getString("category_id")) || (cat != null && cate.equals(cat.getString("parent_id"))))
                    && (area.isEmpty() || area.equals(sh.getString("area_id")));
        });
        return ok(page(sorted(l, num(p, "orderby", 0), lat, lng).stream().filter(o -> BoardApi.within(o, max)).collect(Collectors.toList()), p));
    }

    /** PepolBean / WeChatBean.DataBean. */
    private static JSONObject card(JSONObject c) {
        JSONObject o = new JSONObject(true);
        for (String k : Arrays.asList("id", "user_id", "type_id", "ct_id", "wx_no", "wx_qrcode", "wx_nick_name", "avatar", "gender", "sign", "add_time", "status"))
            o.put(k, c.getString(k) == null ? "" : c.getString(k));
        return o;
    }

    /** A review (group 3 job ad, 5 product) with its replies: CircleDetailBean.EVA and EVAWithScore in one. */
    static JSONObject eva(Store s, JSONObject e, String viewer) {
        String id = e.getString("id");
        JSONObject u = s.get("users", e.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("eval_id", e.getIntValue("id"));
        o.put("user_id", e.getIntValue("user_id"));
        o.put("nick_name", TabsApi.userName(u));
        o.put("avatar", u == null ? "" : text(u, "avatar"));
        o.put("contents", text(e, "contents"));
        o.put("add_time", e.getString("add_time"));
        o.put("star", e.getIntValue("star"));
        o.put("goodcount", TabsApi.votes(s, "2", id, 1, null));
        o.put("badcount", TabsApi.votes(s, "2", id, 2, null));
        o.put("isgood", TabsApi.votes(s, "2", id, 1, viewer) > 0 ? 1 : 0);
        o.put("isbad", TabsApi.votes(s, "2", id, 2, viewer) > 0 ? 1 : 0);
        o.put("re_contents", "");
        o.put("re_nick_name", "");
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject r : s.where("evaluations", r -> id.equals(r.getString("data_id")))) {
            JSONObject to = r.getIntValue("re_eval_id") == 0 ? e : s.get("evaluations", r.getString("re_eval_id"));
            JSONObject from = s.get("users", r.getString("user_id")), toUser = to == null ? null : s.get("users", to.getString("user_id"));
            JSONObject x = new JSONObject(true);
            x.put("reply_id", r.getIntValue("id"));
            x.put("eval_id", e.getIntValue("id"));
            x.put("reply_contents", text(r, "contents"));
            x.put("reply_time", r.getString("add_time"));
            x.put("from_user_id", r.getIntValue("user_id"));
            x.put("from_nick_name", TabsApi.userName(from));
            x.put("from_user_avatar", from == null ? "" : text(from, "avatar"));
            x.put("to_user_id", toUser == null ? 0 : toUser.getIntValue("id"));
            x.put("to_nick_name", TabsApi.userName(toUser));
            replies.add(x);
        }
        o.put("replyList", replies);
        return o;
    }

    /** The top-level reviews of a group/parent, newest first, one page; a later page past the end is empty. */
    private static List<JSONObject> evals(Store s, int group, String parent) {
        return newest(s.where("evaluations", e -> e.getIntValue("group_id") == group && parent.equals(e.getString("parent_id")) && e.getIntValue("data_id") == 0));
    }

    /** ProduceDetailBean.DataBean: product_info, imgList, reviews with their count and average star. */
    private static Object product(Map<String, String> p, Store s) {
        JSONObject g = s.get("goods", str(p, "product_id"));
        if (g == null) return fail("商品不存在");
        JSONObject sh = s.get("shops", g.getString("ct_id"));
        int pageIndex = num(p, "page_index", 1);
        if (pageIndex <= 1) g.put("click", g.getIntValue("click") + 1);
        JSONObject info = new JSONObject(true);
        info.putAll(g);
        info.put("ct_name", sh == null ? "" : text(sh, "name"));
        info.put("address", sh == null ? "" : text(sh, "address"));
        info.put("latitude", sh == null ? "" : String.valueOf(sh.getDoubleValue("latitude")));
        info.put("longitude", sh == null ? "" : String.valueOf(sh.getDoubleValue("longitude")));
        info.put("distance", sh == null ? "" : distance(sh, dbl(p, "lat"), dbl(p, "lon")));
        info.put("click", g.getIntValue("click"));
        List<JSONObject> all = evals(s, 5, g.getString("id"));
        JSONObject o = new JSONObject(true);
        o.put("product_info", info);
        o.put("imgList", images(text(g, "img_url")).stream().map(i -> {
            i.put("type", 0);
            i.put("link_url", "");
            i.put("data_id", 0);
            return i;
        }).collect(Collectors.toList()));
        o.put("details", text(g, "details"));
        o.put("evaluate_count", all.size());
        o.put("avg_star", all.isEmpty() ? 0 : Math.round(all.stream().mapToInt(e -> e.getIntValue("star")).average().orElse(0) * 10) / 10.0);
        o.put("evalList", page(all, p).stream().map(e -> eva(s, e, str(p, "user_id"))).collect(Collectors.toList()));
        return one(o);
    }

    /**
     * Redeems nums of a coupon product with conch (per_price each): takes the stock and the conch,
     * and gives the customer a code the shop verifies once (table redeem_codes, see HomeApi).
     */
    private static Object change(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject g = s.get("goods", str(p, "product_id"));
        if (g == null) return fail("商品不存在");
        int nums = num(p, "nums", 0);
        if (nums < 1) return fail("请填写兑换次数");
        int cost = nums * (int) Math.ceil(g.getDoubleValue("per_price"));
        List<JSONObject> codes = new ArrayList<>();
        synchronized (s) {
            if (g.getIntValue("stock") < nums) return fail("库存不足");
            if (u.getIntValue("conch") < cost) return fail("省贝不足");
            g.put("stock", g.getIntValue("stock") - nums);
            g.put("remain_times", Math.max(0, g.getIntValue("remain_times") - nums));
            u.put("conch", u.getIntValue("conch") - cost);
            for (int i = 0; i < nums; i++) {
                JSONObject c = new JSONObject(true);
                c.put("kind", "ct");
                c.put("data_id", g.getString("ct_id"));
                c.put("product_id", g.getIntValue("id"));
                c.put("code", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
                c.put("user_id", u.getString("id"));
                c.put("used", 0);
                c.put("add_time", s.now());
                codes.add(s.insert("redeem_codes", c));
            }
        }
        return ok("兑换成功", codes.stream().map(c -> c.getString("code")).collect(Collectors.toList()));
    }

    /** FindPeopleDetailBean.DataBean: a job ad of a shop with one page of its comments. */
    private static Object recruitment(Map<String, String> p, Store s) {
        JSONObject x = s.get("recruitments", str(p, "re_id"));
        if (x == null) return fail("信息不存在或已删除");
        JSONObject sh = s.get("shops", x.getString("ct_id"));
        String id = x.getString("id"), viewer = str(p, "user_id");
        if (num(p, "page_index", 1) <= 1) x.put("click", x.getIntValue("click") + 1);
        List<JSONObject> all = evals(s, 3, id);
        JSONObject o = new JSONObject(true);
        o.put("re_id", x.getIntValue("id"));
        o.put("ct_id", x.getIntValue("ct_id"));
        o.put("user_id", x.getIntValue("user_id"));
        o.put("job_name", text(x, "name"));
        o.put("job_type", text(x, "type"));
        o.put("salary", text(x, "salary"));
        o.put("nums", x.getIntValue("nums"));
        o.put("sex", x.getIntValue("sex"));
        o.put("address", text(x, "place"));
        o.put("infor", text(x, "contents"));
        o.put("add_time", x.getString("add_time"));
        o.put("click", String.valueOf(x.getIntValue("click")));
        o.put("phone", sh == null ? "" : text(sh, "telphone"));
        o.put("latitude", sh == null ? 0 : sh.getDoubleValue("latitude"));
        o.put("longtude", sh == null ? 0 : sh.getDoubleValue("longitude"));
        o.put("is_collection", s.count("collections", c -> c.getIntValue("group_id") == 3 && id.equals(c.getString("data_id")) && viewer.equals(c.getString("user_id"))));
        o.put("evaluate_count", all.size());
        o.put("evalList", page(all, p).stream().map(e -> eva(s, e, viewer)).collect(Collectors.toList()));
        return one(o);
    }

    /** MoreDuoBao rows of a coupon zone: the products of approved shops in the zone's category (group 9 or 12). */
    private static Object coupons(Map<String, String> p, Store s, int group) {
        String kw = str(p, "keywords"), city = str(p, "city_id");
        int cate = num(p, "category_id", 0);
        double lat = dbl(p, "latitude"), lng = dbl(p, "longitude");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.table("goods")) {
            JSONObject sh = s.get("shops", g.getString("ct_id"));
            JSONObject cat = s.get("categories", g.getIntValue("category_id"));
            if (sh == null || sh.getIntValue("status") != 1 || cat == null || cat.getIntValue("group_id") != group) continue;
            if ((cate > 0 && cate != cat.getIntValue("id")) || !text(g, "title").contains(kw) || (!city.isEmpty() && !city.equals(sh.getString("city_id")))) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", g.getIntValue("id"));
            o.put("title", text(g, "title"));
            o.put("cover", text(g, "img_url"));
            o.put("link_url", text(g, "link_url"));
            o.put("redirect_type", g.containsKey("redirect_type") ? g.getIntValue("redirect_type") : 5);
            o.put("data_id", g.containsKey("data_id") ? g.getIntValue("data_id") : g.getIntValue("id"));
            o.put("category_id", cat.getIntValue("id"));
            o.put("latitude", String.valueOf(sh.getDoubleValue("latitude")));
            o.put("longitude", String.valueOf(sh.getDoubleValue("longitude")));
            o.put("distance", distance(sh, lat, lng));
            out.add(o);
        }
        return ok(page(out, num(p, "page_index", 1), num(p, "page_size", 12)));
    }

    // ---- the owner's side ----

    /** An application: a shop under review (status 0) until the platform approves it. */
    private static Object enter(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        String[] cards = str(p, "ID_Cards").split("\\|");
        if (str(p, "name").isEmpty() || str(p, "linkman").isEmpty() || str(p, "linkphone").isEmpty() || str(p, "address").isEmpty()
                || cards.length < 2 || cards[0].trim().isEmpty() || cards[1].trim().isEmpty()) return fail("请您完善入住信息！");
        JSONObject sh = new JSONObject(true);
        sh.put("user_id", u.getIntValue("id"));
        sh.put("city_id", num(p, "city_id", 0));
        sh.put("area_id", num(p, "area_id", 0));
        sh.put("category_id", num(p, "category_id", 0));
        sh.put("is_area", str(p, "is_area"));
        JSONObject man = s.get("salesmen", str(p, "s_id"));
        sh.put("s_id", man == null ? 0 : man.getIntValue("id"));
        for (String k : Arrays.asList("name", "linkman", "linkphone", "address")) sh.put(k, str(p, k));
        sh.put("telphone", str(p, "linkphone"));
        sh.put("latitude", dbl(p, "latitude"));
        sh.put("longitude", dbl(p, "longitude"));
        sh.put("id_cards", s.saveImages(str(p, "ID_Cards"), "|"));
        sh.put("licence", s.saveImage(str(p, "licence")));
        sh.put("status", 0);
        sh.put("bail", "0");
        sh.put("add_time", s.now());
        s.insert("shops", sh);
        return ok("您已提交入住申请，请等待审核");
    }

    /** DatumShop rows: the user's shops with their review state in words. */
    private static Object myShops(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("请先登录");
        return ok(s.where("shops", sh -> uid.equals(sh.getString("user_id"))).stream().map(sh -> {
            JSONObject o = new JSONObject(true);
            o.put("ct_id", sh.getString("id"));
            for (String k : Arrays.asList("logo", "name", "address", "bail", "banner", "add_time")) o.put(k, text(sh, k));
            o.put("business_oauth", String.valueOf(sh.getIntValue("business_oauth")));
            o.put("single_oauth", String.valueOf(sh.getIntValue("single_oauth")));
            int st = sh.getIntValue("status");
            o.put("status", st == 1 ? "审核通过" : st == 0 ? "审核中" : "审核失败");
            return o;
        }).collect(Collectors.toList()));
    }

    /** DatumSohopNnews: what the shop editor starts from. */
    private static JSONObject info(JSONObject sh) {
        JSONObject o = new JSONObject(true);
        o.put("ct_id", sh.getString("id"));
        for (String k : Arrays.asList("logo", "banner", "video_img", "link_url", "vedio_url", "preferential", "infor")) o.put(k, text(sh, k));
        o.put("imgList", images(text(sh, "images")));
        return o;
    }

    private static Object basic(JSONObject sh) {
        JSONObject o = new JSONObject(true);
        o.put("single_oauth", String.valueOf(sh.getIntValue("single_oauth")));
        o.put("business_oauth", String.valueOf(sh.getIntValue("business_oauth")));
        o.put("bail", text(sh, "bail"));
        o.put("add_time", text(sh, "add_time"));
        return one(o);
    }

    private static Object editInfo(Map<String, String> p, Store s) {
        return withShop(p, s, sh -> {
            for (String k : Arrays.asList("banner", "logo", "video_img")) {
                if (!str(p, k).isEmpty()) sh.put(k, s.saveImage(str(p, k)));
            }
            for (String k : Arrays.asList("link_url", "vedio_url", "preferential", "infor")) sh.put(k, str(p, k));
            sh.put("images", s.saveImages(str(p, "img_url"), "|"));
            return ok("保存成功");
        });
    }

    /** Replaces the shop's products with the rows of data (a JSON array of GoodsBean); blank slots are dropped. */
    private static Object addProducts(Map<String, String> p, Store s) {
        return owned(p, s, sh -> {
            JSONArray rows;
            try {
                rows = JSON.parseArray(str(p, "data"));
            } catch (RuntimeException e) {
                return fail("数据格式错误");
            }
            String ct = sh.getString("id");
            List<JSONObject> keep = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject r = rows.getJSONObject(i);
                if (text(r, "title").trim().isEmpty() && text(r, "img_url").trim().isEmpty()) continue;
                JSONObject g = r.getIntValue("id") > 0 ? s.get("goods", r.getIntValue("id")) : null;
                if (g == null || !ct.equals(g.getString("ct_id"))) {
                    g = new JSONObject(true);
                    g.put("ct_id", sh.getIntValue("id"));
                    g.put("category_id", couponCategory(s, sh));
                    g.put("arrival_time", s.now());
                    g.put("price", "0");
                    g.put("per_price", "0");
                    g.put("stock", 0);
                    g.put("details", "");
                    g.put("total_times", 0);
                    g.put("remain_times", 0);
                    s.insert("goods", g);
                }
                g.put("title", text(r, "title"));
                g.put("subtitle", text(r, "subtitle"));
                g.put("img_url", s.saveImage(text(r, "img_url")));
                keep.add(g);
            }
            s.table("goods").removeIf(g -> ct.equals(g.getString("ct_id")) && keep.stream().noneMatch(k -> k == g));
            return ok("保存成功");
        });
    }

    /** The coupon zone category (group 9 or 12) that the top category of the shop names; 0 when none. */
    private static int couponCategory(Store s, JSONObject sh) {
        JSONObject c = s.get("categories", sh.getIntValue("category_id"));
        if (c != null && c.getIntValue("parent_id") != 0) c = s.get("categories", c.getIntValue("parent_id"));
        return c == null ? 0 : c.getIntValue("coupon_category_id");
    }

    private static JSONObject custom(JSONObject sh) {
        JSONObject o = new JSONObject(true);
        o.put("custom_name", text(sh, "custom_name"));
        o.put("imgList", images(text(sh, "custom_images")));
        return o;
    }

    /** DatumWork rows of the shop's articles: group 2 = 置换, group 1 with type 1 demand / 2 supply. */
    private static Object shopArticles(Map<String, String> p, Store s) {
        String ct = str(p, "ct_id"), kind = num(p, "group", 1) == 2 ? "zh" : "gq";
        int type = num(p, "type", 0);
        return ok(page(newest(s.where("articles", a -> ct.equals(a.getString("ct_id")) && kind.equals(a.getString("kind"))
                && ("zh".equals(kind) || a.getIntValue("type") == type))).stream().map(a -> {
            JSONObject o = TabsApi.needAndSup(s, a, "", 0, 0);
            o.put("id", a.getString("id"));
            o.put("nick_name", o.getString("name"));
            return o;
        }).collect(Collectors.toList()), p));
    }

    private static JSONObject work(Store s, JSONObject x) {
        JSONObject o = new JSONObject(true);
        o.put("id", x.getString("id"));
        o.put("re_id", x.getString("id"));
        o.put("ct_id", x.getString("ct_id"));
        o.put("user_id", x.getString("user_id"));
        o.put("job_name", text(x, "name"));
        o.put("name", text(x, "name"));
        o.put("job_type", text(x, "type"));
        o.put("salary", text(x, "salary"));
        o.put("nums", String.valueOf(x.getIntValue("nums")));
        o.put("sex", String.valueOf(x.getIntValue("sex")));
        o.put("contents", text(x, "contents"));
        o.put("add_time", x.getString("add_time"));
        return o;
    }

    /** type 1 = job ads (re_id), 2 = 置换, 3 = demand, 4 = supply; only the user's own rows go. */
    private static Object delete(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("请先登录");
        String table = num(p, "type", 0) == 1 ? "recruitments" : "articles";
        int n = 0;
        for (String id : str(p, "data_id").split(",")) {
            JSONObject row = s.get(table, id.trim());
            if (row != null && uid.equals(row.getString("user_id")) && s.delete(table, id.trim())) n++;
        }
        return n == 0 ? fail("没有可删除的信息") : ok("删除成功");
    }

    private static Object addRecruitment(Map<String, String> p, Store s) {
        return owned(p, s, sh -> {
            if (str(p, "name").isEmpty() || str(p, "salary").isEmpty() || str(p, "contents").isEmpty()) return fail("请您完善信息！");
            JSONObject x = new JSONObject(true);
            x.put("user_id", num(p, "user_id", 0));
            x.put("ct_id", sh.getIntValue("id"));
            for (String k : Arrays.asList("name", "salary", "place", "contents")) x.put(k, str(p, k));
            x.put("type", "2".equals(str(p, "type")) ? "兼职" : "全职");
            x.put("sex", num(p, "sex", 0));
            x.put("nums", num(p, "nums", 0));
            x.put("click", 0);
            x.put("add_time", s.now());
            s.insert("recruitments", x);
            return ok("发布成功");
        });
    }

    private static Object addZh(Map<String, String> p, Store s) {
        return owned(p, s, sh -> {
            if (str(p, "contents").isEmpty()) return fail("请您完善信息！");
            JSONObject a = new JSONObject(true);
            a.put("kind", "zh");
            a.put("type", 0);
            a.put("user_id", num(p, "user_id", 0));
            a.put("ct_id", sh.getIntValue("id"));
            a.put("city_id", sh.getIntValue("city_id"));
            a.put("circle_id", 0);
            a.put("category_id", 0);
            a.put("title", "");
            a.put("contents", str(p, "contents"));
            a.put("images", s.saveImages(str(p, "img_url"), "|"));
            a.put("latitude", sh.getDoubleValue("latitude"));
            a.put("longitude", sh.getDoubleValue("longitude"));
            a.put("click", 0);
            a.put("is_hot", 0);
            a.put("add_time", s.now());
            s.insert("articles", a);
            return ok("发布成功");
        });
    }

    private static void fillCard(JSONObject c, Map<String, String> p, Store s) {
        c.put("wx_nick_name", str(p, "nick_name"));
        c.put("wx_no", str(p, "wx_no"));
        c.put("sign", str(p, "sign"));
        c.put("gender", str(p, "gender"));
        if (!str(p, "avatar").isEmpty()) c.put("avatar", s.saveImage(str(p, "avatar")));
        if (!str(p, "qrcode").isEmpty()) c.put("wx_qrcode", s.saveImage(str(p, "qrcode")));
    }

    /** The shop owner's WeChat card (type 2, one a shop). */
    private static Object addCard(Map<String, String> p, Store s) {
        return owned(p, s, sh -> {
            if (str(p, "nick_name").isEmpty() || str(p, "wx_no").isEmpty()) return fail("请您完善信息！");
            if (s.first("cards", c -> sh.getString("id").equals(c.getString("ct_id"))) != null) return fail("该店铺已有名片");
            JSONObject c = new JSONObject(true);
            c.put("user_id", sh.getString("user_id"));
            c.put("type_id", str(p, "type"));
            c.put("ct_id", sh.getString("id"));
            c.put("status", "1");
            c.put("add_time", s.now());
            fillCard(c, p, s);
            s.insert("cards", c);
            return ok("添加成功");
        });
    }

    private static Object editCard(Map<String, String> p, Store s) {
        JSONObject c = s.get("cards", str(p, "card_id"));
        if (c == null) return fail("名片不存在");
        if (str(p, "nick_name").isEmpty() || str(p, "wx_no").isEmpty()) return fail("请您完善信息！");
        fillCard(c, p, s);
        return ok("修改成功");
    }
}
