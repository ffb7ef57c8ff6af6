// Stands in for the app's .asmx backend (SSW_appws.asmx / newService.asmx): the handler type,
// the {code, message, data} envelope and the small helpers every area's handlers share.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Api {

    /** One endpoint: the merged request parameters and the store in, an envelope (or a list) out. */
    public interface Handler {
        Object handle(Map<String, String> params, Store store);
    }

    private Api() {
    }

    public static JSONObject reply(Object code, String message, Collection<?> data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message == null ? "" : message);
        o.put("data", data == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(data)));
        return o;
    }

    public static JSONObject ok(Collection<?> data) {
        return reply(200, "成功", data);
    }

    public static JSONObject ok(String message, Collection<?> data) {
        return reply(200, message, data);
    }

    public static JSONObject ok(String message) {
        return reply(200, message, null);
    }

    /** One record wrapped as data:[{…}]. */
    public static JSONObject one(Object row) {
        List<Object> l = new ArrayList<>();
        l.add(row);
        return ok(l);
    }

    public static JSONObject fail(String message) {
        return reply(400, message, null);
    }

    public static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    public static int num(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page (1-based) of a list; the page size defaults to 10. */
    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 10;
        int from = (pageIndex - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** page_index/page_size, or the pageindex/pagesize spelling some endpoints use. */
    public static <T> List<T> page(List<T> all, Map<String, String> p) {
        int index = num(p, "page_index", num(p, "pageindex", 1));
        int size = num(p, "page_size", num(p, "pagesize", 10));
        return page(all, index, size);
    }

    /** Metres between two points (lat/lng in degrees); -1 when either side has no fix. */
    public static long distance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return -1;
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** A copy of a row without the given keys (e.g. the password). */
    public static JSONObject without(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        for (String k : keys) o.remove(k);
        return o;
    }
}
