/*
 * Runs NetUtils against a local JDK HttpServer to show how the app's DefaultResultFilter and
 * DefaultResultListener split answers into success, filtered and error callbacks. Each test gets a
 * new server on a free port, which picks its reply from the last part of the request path. request
 * labels whichever callback fires, and pumps the main looper until one does. The single test then
 * checks one path of each kind.
 */
package cn.melvirio.shengshiwang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.net.NetUtils;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.net.NetConstant;

/** NetUtils with the app's DefaultResultFilter/DefaultResultListener, answered on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DefaultResultTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which request reads back from getAddress. A
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // "/ok" gets code 200 with two items, "/no" gets a non-numeric code, and every other
            // path gets code 500. All of these are sent with HTTP 200 except "/down", which is
            // sent with HTTP 500.
            String body = path.endsWith("/ok")
                    ? "{\"code\":200,\"message\":\"ok\",\"data\":[{\"id\":3,\"name\":\"本地\"},{\"id\":4,\"name\":\"美食\"}]}"
                    : path.endsWith("/no") ? "{\"code\":\"no\",\"message\":\"empty\",\"data\":[]}"
                    : "{\"code\":500,\"message\":\"失败\",\"data\":[]}";
            // The length sent in the headers is the UTF-8 byte count, not the character count,
            // because the bodies hold multi-byte characters.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(path.endsWith("/down") ? 500 : 200, out.length);
            // Closing the response body ends the exchange, so the client receives the complete
            // answer.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once without waiting, so each test starts with a fresh server on a new port.
        server.stop(0);
    }

    /** Which callback the listener got: "success:<names>", "filtered:<raw>" or "error". */
    private String request(String method) throws InterruptedException {
        // Stays null until a callback records its label, which is what the polling loop below
        // waits for.
        AtomicReference<String> got = new AtomicReference<>();
        // The path ends with method, and that choice decides which body the local server sends
        // back.
        NetUtils.request("http://127.0.0.1:" + server.getAddress().getPort() + "/newService.asmx/" + method,
                NetConstant.getmap(""), HeadlinesTitle.class, new DefaultResultFilter("test"),
                new DefaultResultListener<HeadlinesTitle>() {
                    @Override
                    public void onSuccess(List<HeadlinesTitle> list) {
                        // For "/ok" this gives "success:3本地,美食": the first item's id and name,
                        // then the second item's name.
                        got.set("success:" + list.get(0).id + list.get(0).name + "," + list.get(1).name);
                    }

                    @Override
                    public void onFilterError(String result) {
                        // The default handling still runs before the result is recorded.
                        super.onFilterError(result);
                        got.set("filtered:" + result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        got.set("error");
                    }
                });
        // Replies are handled on the main looper, so each round runs its pending tasks and then
        // sleeps 10 ms while the network thread works. 500 rounds allow about five seconds.
        for (int i = 0; i < 500 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", got.get());
        return got.get();
    }

    @Test
    public void code200GivesTheBeansAndOtherCodesTheErrorPaths() throws Exception {
        // Only HTTP 200 with code 200 reaches onSuccess. A 200 reply with any other code, numeric
        // or not, goes to onFilterError with the raw body, and HTTP 500 goes to onError.
        assertEquals("success:3本地,美食", request("ok"));
        assertTrue(request("no").startsWith("filtered:{\"code\":\"no\""));
        assertTrue(request("fail").startsWith("filtered:{\"code\":500"));
        assertEquals("error", request("down"));
    }
}
