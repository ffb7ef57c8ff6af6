/*
 * Checks the main screen's version check by opening MainActivity3 twice: first with only the
 * seeded version, then after a newer row is added to the server's versions table. openMainScreen
 * blocks until the GetVersion request has finished by listening on the app's shared Volley queue.
 * This means the dialog checks that follow never race the network.
 */
package cn.melvirio.shengshiwang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;

/** The main screen's update check (GetVersion) against the app's versionCode 1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Opens the main screen and waits until the GetVersion answer has been handled. */
    private static void openMainScreen() {
        AtomicBoolean answered = new AtomicBoolean();
        // REQUEST_FINISHED fires whatever the outcome; the URL suffix filters out the main
        // screen's other requests.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("GetVersion")) {
                answered.set(true);
            }
        };
        MyHttpUtils.mRequestQueue.addRequestEventListener(listener);
        Robolectric.buildActivity(MainActivity3.class).setup();
        TestServer.waitUntil(answered::get);
        // Removed afterwards so the next call starts with a new flag and this listener does not
        // stay on the shared queue.
        MyHttpUtils.mRequestQueue.removeRequestEventListener(listener);
    }

    /** The seed's only version is the app's own: no dialog; once a newer one is out, the answer shows it. */
    @Test
    public void sameVersionShowsNothingANewerOneTheDialog() {
        openMainScreen();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // VersionCode 2 is above the app's 1, so the answer counts as a newer version.
        JSONObject row = JSONObject.parseObject("{\"VersionName\":\"1.1\",\"VersionCode\":2,\"Contents\":\"修复问题\","
                + "\"FilePath\":\"/upload/app.apk\",\"IsMust\":false,\"Title\":\"1.1\"}");
        TestServer.get().store().insert("versions", row);
        try {
            openMainScreen();
        } finally {
            // Deleted in finally so the row never reaches later tests, even when the wait fails;
            // the id is read back from the inserted row.
            TestServer.get().store().delete("versions", row.get("id"));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is built from the newer row's VersionName, here 1.1.
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
    }
}
