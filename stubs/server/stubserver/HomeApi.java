// Stands in for the app's .asmx backend: what the home tab reaches beyond the lists it opens with
// (TabsApi): the shop search and redeeming a scanned prize or coupon code.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("DoSearch", HomeApi::search);
        r.put("ShengbeiGoodsVerify", (p, s) -> redeem(s, "goods", str(p, "goodsid"), p));
        r.put("ConfirmGoodsVerify", (p, s) -> redeem(s, "ct", str(p, "ct_id"), p));
    }

    private static String text(JSONObject r, String key) {
        String v = r.getString(key);
        return v == null ? "" : v;
    }

    /** SingleClassBean.DataBean: a shop as the search lists it. */
    private static JSONObject shop(JSONObject sh, double lat, double lng) {
        JSONObject o = new JSONObject(true);
        o.put("ishot", sh.getIntValue("is_hot"));
        o.put("ct_id", sh.getIntValue("id"));
        o.put("logo", text(sh, "logo"));
        o.put("ct_name", text(sh, "name"));
        o.put("info", text(sh, "infor"));
        long d = distance(lat, lng, sh.getDoubleValue("latitude"), sh.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : String.valueOf(d));
        o.put("business_oauth", sh.getIntValue("business_oauth"));
        o.put("single_oauth", sh.getIntValue("single_oauth"));
        o.put("integrity", sh.getIntValue("integrity"));
        return o;
    }

    /**
     * Approved shops of the city whose name, intro or category holds the keyword. type "hot" = all
     * of them, "cx" = those with an offer (preferential). orderby 2 = nearest, 3 = most clicked,
     * else hot shops first.
     */
    private static Object search(Map<String, String> p, Store s) {
        String kw = str(p, "keyword"), city = str(p, "city_id");
        boolean offers = "cx".equals(str(p, "type"));
        List<JSONObject> l = s.where("shops", sh -> {
            JSONObject cat = s.get("categories", sh.getIntValue("category_id"));
            return sh.getIntValue("status") == 1 && (city.isEmpty() || city.equals(sh.getString("city_id")))
                    && (!offers || !text(sh, "preferential").isEmpty())
                    && (text(sh, "name").contains(kw) || text(sh, "infor").contains(kw) || (cat != null && text(cat, "name").contains(kw)));
        });
        int order = num(p, "orderby", 0);
        double lat = dbl(p, "lat"), lng = dbl(p, "lng");
        if (order == 3) l.sort(Comparator.comparingInt((JSONObject sh) -> -sh.getIntValue("click")));
        else if (order != 2) l.sort(Comparator.comparingInt((JSONObject sh) -> -sh.getIntValue("is_hot")).thenComparingInt(sh -> -sh.getIntValue("click")));
        List<JSONObject> out = l.stream().map(sh -> shop(sh, lat, lng)).collect(Collectors.toList());
        if (order == 2) out.sort(Comparator.comparingLong(o -> o.getString("distance").isEmpty() ? Long.MAX_VALUE : Long.parseLong(o.getString("distance"))));
        return ok(page(out, p));
    }

    /**
     * Table redeem_codes {kind "goods" (a won treasure goods) / "ct" (a shop's coupon), data_id,
     * code, user_id (the holder), used, used_by, used_time}: the owner of the shop behind the code
     * (the goods' ct_id, or the ct_id itself) redeems it once.
     */
    private static Object redeem(Store s, String kind, String dataId, Map<String, String> p) {
        String code = str(p, "code"), uid = str(p, "user_id");
        if (s.user(uid) == null) return fail("请先登录");
        JSONObject c = s.first("redeem_codes", r -> kind.equals(r.getString("kind")) && dataId.equals(r.getString("data_id")) && code.equals(r.getString("code")));
        if (c == null) return fail("核销码不存在");
        JSONObject goods = "goods".equals(kind) ? s.get("treasure_goods", dataId) : null;
        JSONObject shop = s.get("shops", goods != null ? goods.getString("ct_id") : dataId);
        if (shop == null || !uid.equals(shop.getString("user_id"))) return fail("只有该店铺的店主可以核销");
        synchronized (s) {
            if (c.getIntValue("used") == 1) return fail("该码已核销");
            c.put("used", 1);
            c.put("used_by", uid);
            c.put("used_time", s.now());
        }
        return ok("核销成功");
    }
}
