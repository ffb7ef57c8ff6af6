package cn.melvirio.shengshiwang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import an.melvirio.appoaframework.net.NetUtils;
import stubserver.StubServer;
import zm.bus.event.BusProvider;

/**
 * The backend stand-in, started once per test JVM on the port the build reserved (ssw.port), where
 * NetConstant.ROOT_URL (ssw.root_url) points.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(Integer.getInteger("ssw.port", 0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Unsubscribes every screen earlier tests left alive from the app's one bus (they are never destroyed). */
    public static void freshBus() {
        try {
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URLs of the requests the app's NetUtils chain sends from now on; each leaves the list once answered. */
    public static List<String> requests() {
        return requests(ReflectionHelpers.<RequestQueue>getStaticField(NetUtils.class, "mRequestQueue"));
    }

    /** The same for another queue, such as MyHttpUtils.mRequestQueue. */
    public static List<String> requests(RequestQueue queue) {
        List<String> open = Collections.synchronizedList(new ArrayList<>());
        queue.addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(r.getUrl());
            if (e == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(r.getUrl());
        });
        return open;
    }

    /** Runs the main looper until the condition holds (Volley answers on other threads). */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
