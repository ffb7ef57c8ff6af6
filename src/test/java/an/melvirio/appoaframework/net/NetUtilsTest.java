/*
 * Each test gets a fresh local HttpServer that records the request body and answers every request
 * with the same JSON envelope holding one version entry. A test sends through NetUtils.request
 * with a ResultFilter and a ResultListener. waitFor then pumps the main looper until a listener
 * callback fills an AtomicReference. One test checks the parsed beans and the posted form; the
 * other checks that a filter returning null hands the raw reply to onFilterError.
 */
package an.melvirio.appoaframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import an.melvirio.appoaframework.application.BaseApplication;
import cn.melvirio.shengshiwang.bean.VersionData;
import cn.melvirio.shengshiwang.net.NetConstant;

/** The framework's request chain as the app uses it, answered over HTTP on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetUtilsTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the
     * AtomicReference.
     */
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back for each test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Keeps the whole request body so the first test can URL-decode it and look for its
            // form fields.
            body.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = ("{\"code\":200,\"message\":\"ok\",\"data\":[{\"VersionName\":\"1.2\",\"VersionCode\":\"3\",\"IsMust\":true}]}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Passing the exact byte length gives a fixed-length reply instead of a chunked one.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/SSW_appws.asmx/GetVersion";
    }

    /**
     * Returns the text NetUtils turns into beans. For the reply above, code 200 yields the data
     * array [{"VersionName":"1.2",...}]; any other code yields null.
     */
    private static final ResultFilter DATA_ON_200 = result -> {
        JSONObject o = JSON.parseObject(result);
        return o.getIntValue("code") == 200 ? o.getString("data") : null;
    };

    /**
     * Volley's answer reaches the listener through the main looper, so each round idles the looper
     * and sleeps 10 ms. After 500 rounds, about 5 s, a still-empty reference fails the test.
     */
    static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
    }

    @Test
    public void requestPostsTheMapAndParsesTheBeans() throws Exception {
        AtomicReference<List<VersionData>> got = new AtomicReference<>();
        Map<String, String> map = NetConstant.getmap("");
        map.put("type", "android");
        NetUtils.request(url(), map, VersionData.class, DATA_ON_200, new ResultListener<VersionData>() {
            @Override public void onSuccess(List<VersionData> list) { got.set(list); }
            @Override public void onFilterError(String result) { }
            @Override public void onError(VolleyError error) { }
        });
        waitFor(got);
        assertEquals(1, got.get().size());
        assertEquals("1.2", got.get().get(0).VersionName);
        assertTrue(got.get().get(0).IsMust);
        String form = URLDecoder.decode(body.get(), "UTF-8");
        // The token field is never added in this test, so it can only come from the map
        // NetConstant.getmap built.
        assertTrue(form, form.contains("type=android") && form.contains("token="));
    }

    @Test
    public void aFilterThatRejectsReachesOnFilterError() throws Exception {
        AtomicReference<String> raw = new AtomicReference<>();
        NetUtils.request(url(), NetConstant.getmap("1"), VersionData.class, result -> null,
                new ResultListener<VersionData>() {
                    @Override public void onSuccess(List<VersionData> list) { raw.set("success"); }
                    @Override public void onFilterError(String result) { raw.set(result); }
                    @Override public void onError(VolleyError error) { raw.set("error"); }
                });
        waitFor(raw);
        // The listener got the unfiltered response, not the filter's null.
        assertTrue(raw.get(), raw.get().startsWith("{\"code\":200"));
    }
}
