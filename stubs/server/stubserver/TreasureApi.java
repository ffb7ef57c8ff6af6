// Stands in for the app's .asmx backend: the ShengBei treasure hall (省贝夺宝) with its draw, the
// exchange of goods for ShengBei, the conch ledger and the delivery addresses (endpoints.md §2.9,
// §2.10, §4.3).
//
// Tables: treasure_goods (a round: total_times/remain_times, status "1" on sale, "2" sold out and
// waiting for open_time, "3" drawn with win_nums/winner_id/win_id), treasure_joins {goods_id,
// user_id, times, nums (lucky numbers, comma-joined), add_time}, treasure_wins {goods_id, user_id,
// address_id, win_status "1" address wanted / "2" address given}, conch_records {user_id, task_id,
// conch, type (3 = spent on a round, 6 = spent on an exchange), typename, add_time} and addresses.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class TreasureApi {

    /** A sold-out round opens this long after its last share was taken. */
    static final long OPEN_DELAY_MILLIS = 3 * 60 * 1000;
    /** The first lucky number of a round. */
    private static final int FIRST_NUMBER = 10000001;
    private static final Random RANDOM = new Random();

    private TreasureApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetShengbeiGoods", TreasureApi::goodsList);
        r.put("SearchShengbeiGoods", TreasureApi::search);
        r.put("GetShengbeiNewGoods", TreasureApi::newGoods);
        r.put("GetShengbeiAlbums", (p, s) -> ok(s.where("ads", a -> "shengbei_albums".equals(a.getString("slot")))));
        r.put("GetShengbeiGoodsDetail", TreasureApi::detail);
        r.put("DoOpen", TreasureApi::open);
        r.put("GetGoodsJoinRecord", TreasureApi::joinRecord);
        r.put("DoChange", (p, s) -> change(p, s, true));
        r.put("ChangeFictitiousGoods", (p, s) -> change(p, s, false));
        r.put("GetMyJoinNums", TreasureApi::myNums);
        r.put("GetChangeRecord", TreasureApi::changeRecord);
        r.put("AddReceiveInfo", TreasureApi::addReceiveInfo);
        r.put("GetShengbeiGoodsEvalList", TreasureApi::evalList);
        r.put("GetConchRecord", (p, s) -> ok(page(newestFirst(s.where("conch_records",
                c -> str(p, "user_id").equals(c.getString("user_id")))), p)));
        r.put("GetAddressList", TreasureApi::addressList);
        r.put("EditAddress", TreasureApi::editAddress);
        r.put("DelAddress", TreasureApi::delAddress);
    }

    private static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private static String text(JSONObject r, String key) {
        String v = r == null ? null : r.getString(key);
        return v == null ? "" : v;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("id")));
        return l;
    }

    private static List<JSONObject> joins(Store s, String goodsId) {
        return s.where("treasure_joins", j -> goodsId.equals(j.getString("goods_id")));
    }

    private static int timesOf(Store s, String goodsId, String userId) {
        return joins(s, goodsId).stream().filter(j -> userId.equals(j.getString("user_id")))
                .mapToInt(j -> j.getIntValue("times")).sum();
    }

    /** Draws every sold-out round whose open time has passed: one of the sold numbers wins. */
    static void settle(Store s) {
        long now = System.currentTimeMillis();
        for (JSONObject g : s.where("treasure_goods", g -> "2".equals(g.getString("status")) && millis(g.getString("open_time")) <= now)) {
            int sold = g.getIntValue("total_times") - g.getIntValue("remain_times");
            String number = String.valueOf(FIRST_NUMBER + RANDOM.nextInt(Math.max(sold, 1)));
            JSONObject join = s.first("treasure_joins", j -> g.getString("id").equals(j.getString("goods_id"))
                    && ("," + j.getString("nums") + ",").contains("," + number + ","));
            if (join == null) continue;
            JSONObject win = new JSONObject(true);
            win.put("goods_id", g.getString("id"));
            win.put("user_id", join.getString("user_id"));
            win.put("address_id", "");
            win.put("win_status", "1");
            s.insert("treasure_wins", win);
            g.put("status", "3");
            g.put("win_nums", number);
            g.put("winner_id", join.getString("user_id"));
            g.put("win_id", win.getString("id"));
        }
    }

    /** Home_duo_bean: a round as the grids list it; distance is shown verbatim. */
    private static JSONObject item(Store s, JSONObject g, double lat, double lng) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "img_url", "title", "total_times", "remain_times", "price", "per_price", "open_time"}) {
            o.put(k, text(g, k));
        }
        o.put("allJoinTimes", g.getIntValue("total_times") - g.getIntValue("remain_times"));
        long d = distance(lat, lng, g.getDoubleValue("latitude"), g.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : d > 1000 ? String.format("%.2fkm", d / 1000.0) : d + "m");
        return o;
    }

    /** tag 1 = rounds by popularity, 3 = rounds by distance, 2 = exchange goods; cate_id 0 = all. */
    private static Object goodsList(Map<String, String> p, Store s) {
        settle(s);
        String cate = str(p, "cate_id");
        int tag = num(p, "tag", 1);
        double lat = dbl(p, "latitude"), lng = dbl(p, "longitude");
        List<JSONObject> l = s.where("treasure_goods", g -> "1".equals(g.getString("status"))
                && (cate.isEmpty() || "0".equals(cate) || cate.equals(g.getString("cate_id")))
                && (tag == 2) != "1".equals(g.getString("group_id")));
        if (tag == 1) l.sort(Comparator.comparingInt(g -> g.getIntValue("remain_times") - g.getIntValue("total_times")));
        if (tag == 3) l.sort(Comparator.comparingLong(g -> {
            long d = distance(lat, lng, g.getDoubleValue("latitude"), g.getDoubleValue("longitude"));
            return d < 0 ? Long.MAX_VALUE : d;
        }));
        return ok(page(l, p).stream().map(g -> item(s, g, lat, lng)).collect(Collectors.toList()));
    }

    private static Object search(Map<String, String> p, Store s) {
        settle(s);
        String kw = str(p, "keyword");
        return ok(page(s.where("treasure_goods", g -> "1".equals(g.getString("status")) && text(g, "title").contains(kw))
                .stream().map(g -> item(s, g, 0, 0)).collect(Collectors.toList()), p));
    }

    /** The latest draws: sold-out rounds, the latest open time first, with their winners once drawn. */
    private static Object newGoods(Map<String, String> p, Store s) {
        settle(s);
        List<JSONObject> l = s.where("treasure_goods", g -> !"1".equals(g.getString("status")));
        l.sort(Comparator.comparing((JSONObject g) -> text(g, "open_time")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : page(l, p)) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "total_times", "remain_times", "open_time", "title", "img_url"}) o.put(k, text(g, k));
            JSONObject winner = s.user(text(g, "winner_id"));
            o.put("WinNum", text(g, "win_nums"));
            o.put("win_user_name", winner == null ? "" : text(winner, "nick_name"));
            o.put("PersonalImage", winner == null ? "" : text(winner, "avatar"));
            o.put("win_user_jioncount", winner == null ? 0 : timesOf(s, g.getString("id"), winner.getString("id")));
            o.put("AllJoinNums", g.getIntValue("total_times") - g.getIntValue("remain_times"));
            out.add(o);
        }
        JSONObject reply = ok(out);
        reply.put("time", s.now());
        return reply;
    }

    private static Object detail(Map<String, String> p, Store s) {
        settle(s);
        JSONObject g = s.get("treasure_goods", str(p, "goods_id"));
        if (g == null) return fail("商品不存在");
        String id = g.getString("id"), uid = str(p, "user_id");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "title", "detail", "price", "stock", "address", "latitude", "longitude", "arrival_time",
                "total_times", "remain_times", "status", "win_nums", "open_time", "group_id", "per_price"}) {
            o.put(k, text(g, k));
        }
        long d = distance(dbl(p, "lat"), dbl(p, "lon"), g.getDoubleValue("latitude"), g.getDoubleValue("longitude"));
        o.put("distance", d < 0 ? "" : String.valueOf(d));
        int mine = timesOf(s, id, uid);
        o.put("is_join", mine > 0 ? "1" : "0");
        o.put("join", String.valueOf(mine));
        o.put("ct_id", g.getIntValue("ct_id"));
        o.put("ct_name", text(s.get("shops", g.getString("ct_id")), "name"));
        List<JSONObject> evals = s.where("evaluations", e -> e.getIntValue("group_id") == 5 && id.equals(e.getString("parent_id")) && e.getIntValue("data_id") == 0);
        o.put("avg_star", evals.isEmpty() ? "5.0" : String.format("%.1f", evals.stream().mapToInt(e -> e.getIntValue("star")).average().getAsDouble()));
        JSONArray imgs = new JSONArray();
        for (String url : text(g, "img_url").split(",")) {
            if (!url.isEmpty()) imgs.add(new JSONObject().fluentPut("img_url", url));
        }
        o.put("imgList", imgs);
        JSONObject winner = s.user(text(g, "winner_id"));
        if (winner == null) {
            o.put("win", "");
        } else {
            JSONObject w = new JSONObject(true);
            w.put("avatar", text(winner, "avatar"));
            w.put("open_time", text(g, "open_time"));
            w.put("join_times", String.valueOf(timesOf(s, id, winner.getString("id"))));
            w.put("user_name", text(winner, "nick_name"));
            w.put("user_id", winner.getString("id"));
            o.put("win", w);
        }
        JSONObject reply = one(o);
        reply.put("time", s.now());
        return reply;
    }

    /** status "2" once the round is drawn, else "1". */
    private static Object open(Map<String, String> p, Store s) {
        settle(s);
        JSONObject g = s.get("treasure_goods", str(p, "goods_id"));
        if (g == null) return fail("商品不存在");
        return one(new JSONObject().fluentPut("status", "3".equals(g.getString("status")) ? "2" : "1"));
    }

    private static Object joinRecord(Map<String, String> p, Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject j : page(newestFirst(joins(s, str(p, "goods_id"))), p)) {
            JSONObject u = s.user(j.getString("user_id"));
            JSONObject o = new JSONObject(true);
            o.put("add_time", text(j, "add_time"));
            o.put("user_name", text(u, "nick_name"));
            o.put("avatar", text(u, "avatar"));
            o.put("times", text(j, "times"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * Takes nums shares of a round (treasure: each share gets the next lucky number; the last one
     * sells the round out and sets its open time) or nums pieces of an exchange goods, for nums
     * times per_price ShengBei.
     */
    private static Object change(Map<String, String> p, Store s, boolean treasure) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        JSONObject g = s.get("treasure_goods", str(p, "goods_id"));
        if (g == null || treasure != "1".equals(g.getString("group_id"))) return fail("商品不存在");
        int n = num(p, "nums", 0);
        if (n < 1) return fail("请填写正确的兑换次数");
        String left = treasure ? "remain_times" : "stock";
        if (!"1".equals(g.getString("status")) || g.getIntValue(left) == 0) return fail(treasure ? "本期已满员，请等待揭晓" : "库存不足");
        if (n > g.getIntValue(left)) return fail((treasure ? "剩余人次不足，最多还能参与" : "库存不足，最多还能兑换") + g.getIntValue(left) + "次");
        int cost = n * g.getIntValue("per_price");
        if (u.getIntValue("conch") < cost) return fail("省贝不足，需要" + cost + "个省贝");
        u.put("conch", u.getIntValue("conch") - cost);
        JSONObject c = new JSONObject(true);
        c.put("user_id", u.getString("id"));
        c.put("task_id", 0);
        c.put("conch", cost);
        c.put("type", treasure ? 3 : 6);
        c.put("typename", (treasure ? "夺宝：" : "兑换：") + text(g, "title"));
        c.put("add_time", s.now());
        s.insert("conch_records", c);
        int sold = g.getIntValue("total_times") - g.getIntValue("remain_times");
        List<String> nums = new ArrayList<>();
        for (int i = 0; treasure && i < n; i++) nums.add(String.valueOf(FIRST_NUMBER + sold + i));
        JSONObject j = new JSONObject(true);
        j.put("goods_id", g.getString("id"));
        j.put("user_id", u.getString("id"));
        j.put("times", n);
        j.put("nums", String.join(",", nums));
        j.put("add_time", s.now());
        s.insert("treasure_joins", j);
        g.put(left, g.getIntValue(left) - n);
        if (treasure && g.getIntValue(left) == 0) {
            g.put("status", "2");
            g.put("open_time", fmt(System.currentTimeMillis() + OPEN_DELAY_MILLIS));
        }
        return ok(treasure ? "夺宝成功" : "兑换成功");
    }

    /** My lucky numbers in a round, with its winner once drawn. */
    private static Object myNums(Map<String, String> p, Store s) {
        settle(s);
        JSONObject g = s.get("treasure_goods", str(p, "goods_id"));
        if (g == null) return fail("商品不存在");
        String uid = str(p, "user_id");
        List<JSONObject> mine = joins(s, g.getString("id")).stream().filter(j -> uid.equals(j.getString("user_id"))).collect(Collectors.toList());
        JSONObject o = new JSONObject(true);
        o.put("title", text(g, "title"));
        o.put("img_url", text(g, "img_url"));
        o.put("join_times", String.valueOf(mine.stream().mapToInt(j -> j.getIntValue("times")).sum()));
        o.put("join_nums", mine.stream().map(j -> text(j, "nums")).filter(n -> !n.isEmpty()).collect(Collectors.joining(",")));
        JSONObject winner = s.user(text(g, "winner_id"));
        if (winner == null) {
            o.put("winner", "");
        } else {
            JSONObject w = new JSONObject(true);
            w.put("join_times", String.valueOf(timesOf(s, g.getString("id"), winner.getString("id"))));
            w.put("winner", text(winner, "nick_name"));
            w.put("open_time", text(g, "open_time"));
            w.put("win_nums", text(g, "win_nums"));
            o.put("winner", w);
        }
        return one(o);
    }

    /** The rounds I joined: method 1 = all, 2 = on sale, 3 = sold out or drawn, 4 = drawn. None: code "no". */
    private static Object changeRecord(Map<String, String> p, Store s) {
        settle(s);
        String uid = str(p, "user_id");
        int method = num(p, "method", 1);
        List<String> ids = newestFirst(s.where("treasure_joins", j -> uid.equals(j.getString("user_id"))))
                .stream().map(j -> j.getString("goods_id")).distinct().collect(Collectors.toList());
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            JSONObject g = s.get("treasure_goods", id);
            if (g == null || !"1".equals(g.getString("group_id")) || (method == 2) != "1".equals(g.getString("status")) && method != 1
                    || method == 4 && !"3".equals(g.getString("status"))) continue;
            JSONObject winner = s.user(text(g, "winner_id"));
            JSONObject win = s.get("treasure_wins", text(g, "win_id"));
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "img_url", "title", "total_times", "remain_times"}) o.put(k, text(g, k));
            o.put("Title", text(g, "title"));
            o.put("join_times", String.valueOf(timesOf(s, id, uid)));
            o.put("winner", winner == null ? "" : text(winner, "nick_name"));
            o.put("winner_join_times", winner == null ? "0" : String.valueOf(timesOf(s, id, winner.getString("id"))));
            o.put("is_win", winner != null && uid.equals(winner.getString("id")) ? "1" : "0");
            o.put("winner_id", winner == null ? "0" : winner.getString("id"));
            o.put("goods_id", id);
            o.put("win_id", text(win, "id"));
            o.put("win_status", win == null ? "0" : text(win, "win_status"));
            o.put("WinStatus", win == null ? "0" : text(win, "win_status"));
            out.add(o);
        }
        List<JSONObject> l = page(out, p);
        return l.isEmpty() ? reply("no", "暂无记录", null) : ok(l);
    }

    /** The winner gives the delivery address of a prize, once. */
    private static Object addReceiveInfo(Map<String, String> p, Store s) {
        JSONObject win = s.get("treasure_wins", str(p, "win_id"));
        if (win == null) return fail("中奖记录不存在");
        JSONObject a = s.get("addresses", str(p, "address_id"));
        if (a == null || !win.getString("user_id").equals(a.getString("user_id"))) return fail("请选择收货地址");
        if (!"1".equals(win.getString("win_status"))) return fail("已提交过收货信息");
        win.put("address_id", a.getString("id"));
        win.put("win_status", "2");
        return ok("提交成功");
    }

    private static Object evalList(Map<String, String> p, Store s) {
        String id = str(p, "goods_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : page(newestFirst(s.where("evaluations", e -> e.getIntValue("group_id") == 5
                && id.equals(e.getString("parent_id")) && e.getIntValue("data_id") == 0)), p)) {
            JSONObject u = s.user(e.getString("user_id"));
            JSONObject o = new JSONObject(true);
            o.put("eval_id", e.getIntValue("id"));
            o.put("user_id", e.getIntValue("user_id"));
            o.put("nick_name", text(u, "nick_name"));
            o.put("avatar", text(u, "avatar"));
            o.put("contents", text(e, "contents"));
            o.put("add_time", text(e, "add_time"));
            o.put("star", e.getIntValue("star"));
            o.put("replyList", new JSONArray());
            out.add(o);
        }
        return ok(out);
    }

    /** The default address first, a page (page_index) at a time. No address at all: code "no". */
    private static Object addressList(Map<String, String> p, Store s) {
        String uid = str(p, "user_id");
        List<JSONObject> l = s.where("addresses", a -> uid.equals(a.getString("user_id")));
        l.sort(Comparator.comparing((JSONObject a) -> !"1".equals(a.getString("is_default"))));
        return l.isEmpty() ? reply("no", "暂无收货地址", null) : ok(page(l, p));
    }

    /** Adds (no address_id) or edits an address; a new default takes the mark from the others. */
    private static Object editAddress(Map<String, String> p, Store s) {
        JSONObject u = s.user(str(p, "user_id"));
        if (u == null) return fail("请先登录");
        String uid = u.getString("id");
        JSONObject a = str(p, "address_id").isEmpty() ? new JSONObject(true) : s.get("addresses", str(p, "address_id"));
        if (a == null || a.containsKey("user_id") && !uid.equals(a.getString("user_id"))) return fail("地址不存在");
        if (str(p, "name").isEmpty() || str(p, "phone").isEmpty() || str(p, "area").isEmpty() || str(p, "detail").isEmpty()) {
            return fail("所有信息都是要填的哦");
        }
        boolean isNew = !a.containsKey("id");
        boolean first = s.count("addresses", x -> uid.equals(x.getString("user_id"))) == 0;
        String dflt = "1".equals(str(p, "isdefault")) || first ? "1" : "0";
        if ("1".equals(dflt)) {
            for (JSONObject x : s.where("addresses", x -> uid.equals(x.getString("user_id")))) x.put("is_default", "0");
        }
        a.put("user_id", uid);
        a.put("name", str(p, "name"));
        a.put("phone", str(p, "phone"));
        a.put("area", str(p, "area"));
        a.put("address", str(p, "detail"));
        a.put("Postcode", str(p, "post_code"));
        a.put("is_default", dflt);
        if (isNew) s.insert("addresses", a);
        return ok(isNew ? "添加成功" : "修改成功");
    }

    /** Deleting the default address hands the mark to the newest one left. */
    private static Object delAddress(Map<String, String> p, Store s) {
        JSONObject a = s.get("addresses", str(p, "address_id"));
        if (a == null) return fail("地址不存在");
        s.delete("addresses", a.getString("id"));
        List<JSONObject> left = newestFirst(s.where("addresses", x -> a.getString("user_id").equals(x.getString("user_id"))));
        if ("1".equals(a.getString("is_default")) && !left.isEmpty()) left.get(0).put("is_default", "1");
        return ok("删除成功");
    }
}
