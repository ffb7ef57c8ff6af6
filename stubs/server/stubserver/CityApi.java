// Stands in for the app's .asmx backend: cities and districts, business areas, salesmen,
// categories and the lookup lists (distance ranges, order-by options, salaries, hot keywords)
// of endpoints.md §2.3.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.*;

final class CityApi {

    private CityApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("GetCityInfo", CityApi::cityInfo);
        r.put("GetCityList", CityApi::cityList);
        r.put("GetDistrictList", CityApi::districtList);
        r.put("GetBusinessArea", CityApi::businessAreas);
        r.put("GetSalesMan", CityApi::salesmen);
        r.put("GetCategoryList", (p, s) -> ok(tree(s, str(p, "group_id"), r2 -> true)));
        r.put("GetIndexCategory", (p, s) -> ok(level(s, str(p, "group_id"), "0")));
        r.put("GetAreaCategoryList", (p, s) -> ok(tree(s, "area", c -> str(p, "area_id").equals(c.getString("area_id")))));
        r.put("GetSecondCategory", CityApi::secondCategory);
        r.put("GetDistanceRange", (p, s) -> ok(lookup(s, "distance_ranges", null)));
        r.put("GetOrderByList", (p, s) -> ok(lookup(s, "order_by", null)));
        r.put("GetSalaryRange", (p, s) -> ok(lookup(s, "salary_ranges", null)));
        r.put("GetHotKeyword", (p, s) -> ok(lookup(s, "hot_keywords", str(p, "city_id"))));
    }

    private static boolean isCity(JSONObject c) {
        return c.getIntValue("parent_id") == 0;
    }

    private static JSONObject city(JSONObject c, Object districts) {
        JSONObject o = new JSONObject(true);
        o.put("city_id", c.getIntValue("id"));
        o.put("city_name", c.getString("city_name"));
        o.put("districts", districts);
        return o;
    }

    /** A district as GetCityInfo and GetDistrictList list it: id, parent_id, name. */
    private static JSONObject district(JSONObject d) {
        JSONObject o = new JSONObject(true);
        o.put("id", d.getIntValue("id"));
        o.put("parent_id", d.getIntValue("parent_id"));
        o.put("name", d.getString("city_name"));
        return o;
    }

    private static List<JSONObject> districtsOf(Store s, int cityId) {
        return s.where("cities", d -> d.getIntValue("parent_id") == cityId);
    }

    private static String bare(String name) {
        String n = name.trim();
        return n.length() > 2 && n.matches(".*[市区县]$") ? n.substring(0, n.length() - 1) : n;
    }

    /** A city name, or a district name (answered with its city), as Baidu gives it. */
    private static Object cityInfo(Map<String, String> p, Store s) {
        String name = bare(str(p, "city_name"));
        if (name.isEmpty()) return fail("请选择城市");
        JSONObject c = s.first("cities", r -> isCity(r) && bare(r.getString("city_name")).equals(name));
        if (c == null) {
            JSONObject d = s.first("cities", r -> !isCity(r) && bare(r.getString("city_name")).equals(name));
            if (d != null) c = s.get("cities", d.getIntValue("parent_id"));
        }
        if (c == null) return fail("暂未开通该城市");
        List<JSONObject> ds = districtsOf(s, c.getIntValue("id")).stream().map(CityApi::district).collect(Collectors.toList());
        return one(city(c, ds));
    }

    private static Object cityList(Map<String, String> p, Store s) {
        List<JSONObject> all = new ArrayList<>(), hot = new ArrayList<>();
        for (JSONObject c : s.where("cities", CityApi::isCity)) {
            String names = districtsOf(s, c.getIntValue("id")).stream().map(d -> d.getString("city_name")).collect(Collectors.joining(","));
            JSONObject o = city(c, names);
            all.add(o);
            if (c.getIntValue("is_hot") == 1) hot.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("hotCity", hot);
        o.put("cityList", all);
        return one(o);
    }

    private static Object districtList(Map<String, String> p, Store s) {
        JSONObject c = s.get("cities", num(p, "city_id", 0));
        if (c == null || !isCity(c)) return fail("城市不存在");
        List<JSONObject> ds = districtsOf(s, c.getIntValue("id")).stream().map(CityApi::district).collect(Collectors.toList());
        return one(city(c, ds));
    }

    private static Object businessAreas(Map<String, String> p, Store s) {
        String cityId = str(p, "city_id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : sorted(s.where("business_areas", a -> cityId.equals(a.getString("city_id"))))) {
            JSONObject o = row(a);
            o.put("city_id", a.getIntValue("city_id"));
            o.put("img_src", a.getString("img_url"));
            l.add(o);
        }
        return ok(l);
    }

    /** The salesmen of the city, each with its own id (the pickers send it as s_id / salesmanid). */
    private static Object salesmen(Map<String, String> p, Store s) {
        String cityId = str(p, "city_id");
        return ok(sorted(s.where("salesmen", m -> cityId.equals(m.getString("city_id")))).stream().map(CityApi::row).collect(Collectors.toList()));
    }

    /** The children of a category, each with the count of the city's shops in it. */
    private static Object secondCategory(Map<String, String> p, Store s) {
        String parent = str(p, "parent_id"), cityId = str(p, "city_id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : sorted(s.where("categories", c -> parent.equals(c.getString("parent_id"))))) {
            JSONObject o = row(c);
            String id = c.getString("id");
            o.put("count", s.count("shops", sh -> id.equals(sh.getString("category_id")) && (cityId.isEmpty() || cityId.equals(sh.getString("city_id")))));
            l.add(o);
        }
        return ok(l);
    }

    static List<JSONObject> sorted(List<JSONObject> l) {
        l.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("sort")).thenComparingInt(r -> r.getIntValue("id")));
        return l;
    }

    /** The common {id, name, img_url, sort} of a category-like row. */
    static JSONObject row(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getIntValue("id"));
        o.put("name", c.getString("name"));
        o.put("img_url", c.getString("img_url") == null ? "" : c.getString("img_url"));
        o.put("sort", c.getIntValue("sort"));
        return o;
    }

    /** The categories of a group under one parent ("0" = the top level). */
    static List<JSONObject> level(Store s, String group, String parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : sorted(s.where("categories", c -> group.equals(c.getString("group_id")) && parent.equals(c.getString("parent_id"))))) {
            JSONObject o = row(c);
            o.put("img_src", o.getString("img_url"));
            o.put("is_need_registe", c.getBooleanValue("is_need_registe"));
            l.add(o);
        }
        return l;
    }

    /** The top level of a group, each with its childrenList (and children, as some beans name it). */
    static List<JSONObject> tree(Store s, String group, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject top : level(s, group, "0")) {
            JSONObject c = s.get("categories", top.getIntValue("id"));
            if (!test.test(c)) continue;
            List<JSONObject> kids = level(s, group, top.getString("id"));
            for (JSONObject k : kids) {
                String kid = k.getString("id");
                k.put("count", s.count("shops", sh -> kid.equals(sh.getString("category_id"))));
            }
            top.put("childrenList", kids);
            top.put("children", kids);
            l.add(top);
        }
        return l;
    }

    /** A lookup table's {id, name, sort, group_id} rows, optionally for one city (0 = every city). */
    private static List<JSONObject> lookup(Store s, String table, String cityId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : sorted(s.where(table, r -> cityId == null || r.getIntValue("city_id") == 0 || cityId.equals(r.getString("city_id"))))) {
            JSONObject o = new JSONObject(true);
            o.put("id", r.getIntValue("id"));
            o.put("name", r.getString("name"));
            o.put("sort", r.getIntValue("sort"));
            o.put("group_id", r.getIntValue("group_id"));
            l.add(o);
        }
        return l;
    }
}
