// Stands in for the app's .asmx backend: its database. In-memory tables of JSON rows with id
// sequences, seeded at start from seed.json, plus the uploaded files served under /upload/.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String rootUrl;

    public Store(String rootUrl) {
        this.rootUrl = rootUrl;
        JSONObject seed = JSON.parseObject(readSeed());
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) insert(name, absolute(rows.getJSONObject(i)));
        }
    }

    public String rootUrl() {
        return rootUrl;
    }

    /** The rows of a table (an empty table is made on first use). */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; it gets the next id of the table's sequence unless it brings its own (seed rows). */
    public synchronized JSONObject insert(String name, JSONObject row) {
        int seq = sequences.getOrDefault(name, 0);
        int id = row.getIntValue("id");
        if (!row.containsKey("id")) {
            id = seq + 1;
            row.put("id", id);
        }
        sequences.put(name, Math.max(seq, id));
        table(name).add(row);
        return row;
    }

    public synchronized JSONObject get(String name, Object id) {
        String key = String.valueOf(id).trim();
        return first(name, r -> key.equals(r.getString("id")));
    }

    public synchronized JSONObject first(String name, Predicate<JSONObject> test) {
        return table(name).stream().filter(test).findFirst().orElse(null);
    }

    public synchronized List<JSONObject> where(String name, Predicate<JSONObject> test) {
        return table(name).stream().filter(test).collect(Collectors.toList());
    }

    public synchronized int count(String name, Predicate<JSONObject> test) {
        return (int) table(name).stream().filter(test).count();
    }

    public synchronized boolean delete(String name, Object id) {
        String key = String.valueOf(id).trim();
        return table(name).removeIf(r -> key.equals(r.getString("id")));
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user of a user_id; null for the guest ("", "0") and unknown ids. */
    public JSONObject user(String userId) {
        return userId == null || userId.trim().isEmpty() || "0".equals(userId.trim()) ? null : get("users", userId);
    }

    /**
     * A Base64 image form field stored under /upload/, giving its absolute URL. An http URL is
     * kept as it is; an empty value stays empty.
     */
    public String saveImage(String value) {
        if (value == null || value.trim().isEmpty()) return "";
        String v = value.trim();
        if (v.startsWith("http")) return v;
        int comma = v.indexOf("base64,");
        if (comma >= 0) v = v.substring(comma + 7);
        byte[] bytes = Base64.getMimeDecoder().decode(v);
        String ext = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 ? ".png"
                : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? ".gif" : ".jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        putFile(name, bytes);
        return rootUrl + "/upload/" + name;
    }

    /** Several images joined with sep (Base64 or URLs), stored, joined back with sep. */
    public String saveImages(String value, String sep) {
        if (value == null || value.trim().isEmpty()) return "";
        List<String> urls = new ArrayList<>();
        for (String part : value.split(java.util.regex.Pattern.quote(sep))) {
            if (!part.trim().isEmpty()) urls.add(saveImage(part));
        }
        return String.join(sep, urls);
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Seed values written as "/upload/…" or "/html/…" (alone or in a list) become absolute URLs of this server. */
    private JSONObject absolute(JSONObject row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                JSONArray a = (JSONArray) e.getValue();
                for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
            } else {
                e.setValue(absolute(e.getValue()));
            }
        }
        return row;
    }

    private Object absolute(Object v) {
        return v instanceof String && (((String) v).startsWith("/upload/") || ((String) v).startsWith("/html/")) ? rootUrl + v : v;
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }
}
