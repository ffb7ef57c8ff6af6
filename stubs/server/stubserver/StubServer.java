// Stands in for the app's .asmx backend (the server behind NetConstant.ROOT_URL): routes
// /SSW_appws.asmx/<Method>, /newService.asmx/<Method> and /tools/reward_task_ajax.ashx?action=…
// (and the WeChat OAuth paths /sns/…) to the handlers of each area, serves and takes files under
// /upload/ (and OSS-style PUTs); the seed's pictures and videos are placeholders made on request.
// Run alone: java -cp <classes>:stubs/server:<fastjson jar> stubserver.StubServer <port>
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class StubServer {

    /** Each area registers its endpoints here; a new area adds its register method to this list. */
    static final List<Consumer<Map<String, Api.Handler>>> AREAS = List.of(
            AccountApi::register, CityApi::register, TabsApi::register,
            SmallVideoApi::register, MeApi::register, WechatApi::register, BoardApi::register,
            HomeApi::register, HeadlinesApi::register,
            TreasureApi::register, ShopApi::register);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        for (Consumer<Map<String, Api.Handler>> area : AREAS) area.accept(routes);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String rootUrl() {
        return store.rootUrl();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stub server on " + s.rootUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {
                // An OSS PutObject (or any PUT): the bytes are kept under the path's last segment.
                String name = decode(path.substring(path.lastIndexOf('/') + 1));
                store.putFile(name, body);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            if (path.startsWith("/upload/")) {
                serveFile(ex, decode(path.substring("/upload/".length())));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            params.remove("token");
            String name;
            if (path.startsWith("/SSW_appws.asmx/") || path.startsWith("/newService.asmx/")) {
                name = decode(path.substring(path.indexOf(".asmx/") + 6)).trim();
            } else if (path.startsWith("/sns/")) {
                name = path.substring(1);
            } else if (path.startsWith("/tools/reward_task_ajax.ashx")) {
                name = params.getOrDefault("action", "").trim();
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendJson(ex, call(name, params));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, Api.fail("服务器处理错误：" + e));
        } finally {
            ex.close();
        }
    }

    private JSONObject call(String name, Map<String, String> params) {
        Api.Handler h = routes.get(name);
        if (h == null) return Api.reply(404, "接口不存在：" + name, null);
        Object reply;
        synchronized (store) {
            reply = h.handle(params, store);
        }
        if (reply instanceof JSONObject) return (JSONObject) reply;
        if (reply instanceof Collection) return Api.ok((Collection<?>) reply);
        return Api.one(reply);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.file(name);
        if (bytes == null && name.matches("ph_[0-9a-fA-F]{6}\\.png")) {
            // A seeded placeholder picture: one solid colour, made on request.
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(name.substring(3, 9), 16);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null && name.matches("(video|news)_[0-9]+\\.mp4")) {
            // A seeded video: a bare MP4 header (its ftyp box), made on request.
            bytes = new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
