package cn.melvirio.shengshiwang.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.AddSmallVideoActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;

/** Job 40: an approved author publishes a small video; the checks before the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishSmallVideoTest {

    @BeforeClass
    public static void server() {
        String root = TestServer.get().rootUrl();
        System.setProperty("ssw.oss_endpoint", root);
        System.setProperty("ssw.oss_url", root + "/upload/");
    }

    static void login(String id) {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", id);
        SpUtils.putData(c, "is_Login", true);
        MyApplication.mID = id;
    }

    static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f;
    }

    private static AddSmallVideoActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddSmallVideoActivity.class)
                .putExtra("category_id", 80).putExtra("category_name", "生活");
        return Robolectric.buildActivity(AddSmallVideoActivity.class, i).setup().get();
    }

    /** Record a video: the recorder screen (a device) hands back its output file. */
    static void pickVideo(Activity a, File video) {
        shadowOf(a.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.iv_add_video).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Intent[] rec = new Intent[1];
        TestServer.waitUntil(() -> {
            if (rec[0] == null) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the recorder's double-start guard
                d.findViewById(R.id.tv_upload_video_camera).performClick();
                rec[0] = shadowOf(a).getNextStartedActivity();
            }
            return rec[0] != null;
        });
        shadowOf(a).receiveResult(rec[0], Activity.RESULT_OK, new Intent().putExtra("output_path", video.getAbsolutePath()));
    }

    @Test
    public void approvedAuthorPublishesAVideo() throws Exception {
        login("1");
        AddSmallVideoActivity a = open();
        ((EditText) a.findViewById(R.id.et_video_title)).setText("沙滩排球");
        a.findViewById(R.id.tv_video_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(map, 110, new Intent().putExtra("longitude", "119.5").putExtra("latitude", "39.9").putExtra("loction", "北戴河浴场"));
        pickVideo(a, file("beach.mp4"));
        Intent cover = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file("cover.png").getAbsolutePath())));
        a.findViewById(R.id.iv_add_video_img).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, cover);
        a.findViewById(R.id.tv_add_video).performClick();

        TestServer.waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject v = TestServer.get().store().first("videos", r -> "沙滩排球".equals(r.getString("title")));
        assertEquals(80, v.getIntValue("category_id"));
        assertEquals("北戴河浴场", v.getString("address"));
        String path = v.getString("video_path");
        assertTrue(path, path.startsWith(TestServer.get().rootUrl() + "/upload/"));
        assertNotNull("the OSS put reached the server", TestServer.get().store().file(path.substring(path.lastIndexOf('/') + 1)));
    }

    @Test
    public void emptyTitleOrNoVideoIsRefused() throws Exception {
        login("1");
        AddSmallVideoActivity a = open();
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_video_title)).setText("无视频");
        a.findViewById(R.id.tv_video_address).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 110, new Intent().putExtra("loction", "海港区"));
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().store().first("videos", r -> "无视频".equals(r.getString("title"))));
    }
}
