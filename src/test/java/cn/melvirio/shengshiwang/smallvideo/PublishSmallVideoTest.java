/*
 * Robolectric tests of the small-video author flow against the shared TestServer. They cover
 * posting a video as user "1", refusing an empty title or a missing clip, registering user "2" as
 * a video author, a repeat registration while the first one waits for review, and how the publish
 * button in MySmallVideoActivity answers each registration status of user "3". The class also
 * provides helpers that SmallVideoJobsTest imports: db() for the server's store, and login(),
 * which writes user_id and is_Login through SpUtils and sets MyApplication.mID. pickVideoAndCover
 * drives the recorder and the image picker through Robolectric activity results, and uploaded()
 * maps a returned URL back to the bytes the server holds.
 */
package cn.melvirio.shengshiwang.smallvideo;

import static cn.melvirio.shengshiwang.TestServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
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
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.RegisterSmallVideoActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;
import stubserver.Store;

/** The author gate of "my videos", registering as an author, publishing a video. */
@RunWith(RobolectricTestRunner.class)
public class PublishSmallVideoTest {

    @BeforeClass
    public static void server() {
        // Points the OSS endpoint and the public URL base at the test server through system
        // properties, so upload URLs start with its root and end in a name that uploaded() can
        // look up.
        String root = TestServer.get().rootUrl();
        System.setProperty("ssw.oss_endpoint", root);
        System.setProperty("ssw.oss_url", root + "/upload/");
    }

    static Store db() {
        return TestServer.get().store();
    }

    static void login(String id) {
        // The id is written to the preferences and to the static MyApplication.mID, so both places
        // the app keeps it agree.
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", id);
        SpUtils.putData(c, "is_Login", true);
        MyApplication.mID = id;
    }

    private static String file(String name, byte[] bytes) throws Exception {
        // Writes the bytes to a file with this name in the app cache dir, truncating any earlier
        // one, and returns the absolute path for use in intents and properties.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f.getAbsolutePath();
    }

    /** The clip the recorder stand-in hands back (ssw.camera_video): not a picture. */
    public static final byte[] CLIP = "\0\0\0\24ftypisom\0\0\2\0mp41clip-bytes".getBytes(StandardCharsets.ISO_8859_1);

    /** Records a video through the recorder screen (request 2001) and picks a cover. */
    public static void pickVideoAndCover(Activity a) throws Exception {
        // The property is set before the recorder activity is built below.
        System.setProperty("ssw.camera_video", file("clip.mp4", CLIP));
        // Granting camera, audio and storage permissions up front keeps the flow from stopping at
        // a permission request.
        shadowOf(a.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.iv_add_video).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The one-slot array lets the lambda keep the started intent; each attempt moves the clock
        // on a second and clicks the camera option until an activity has been started.
        Intent[] rec = new Intent[1];
        waitUntil(() -> {
            if (rec[0] == null) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the recorder's double-start guard
                d.findViewById(R.id.tv_upload_video_camera).performClick();
                rec[0] = shadowOf(a).getNextStartedActivity();
            }
            return rec[0] != null;
        });
        // The recorder is only created, never resumed, and its result code and intent are handed
        // back to the caller as if it had finished.
        Activity recorder = Robolectric.buildActivity(AliyunVideoRecorder.class, rec[0]).create().get();
        shadowOf(a).receiveResult(rec[0], shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The cover picker's started intent is answered with RESULT_OK and a select_result list
        // holding the single path of cover.png.
        a.findViewById(R.id.iv_add_video_img).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(file("cover.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3})))));
    }

    /** The bytes the server holds for an uploaded URL. */
    public static byte[] uploaded(String url) {
        // Keeps the text after the last slash, so a URL ending in /upload/abc.mp4 gives abc.mp4; a
        // URL with no slash is used whole, since lastIndexOf returns -1 and substring(0) keeps
        // everything.
        return db().file(url.substring(url.lastIndexOf('/') + 1));
    }

    private static AddSmallVideoActivity publisher(String title, String place) {
        // Opens the publisher for category 80, fills in the title and answers the location request
        // with code 110 and fixed coordinates; the place name travels under the loction key.
        AddSmallVideoActivity a = Robolectric.buildActivity(AddSmallVideoActivity.class, new Intent().putExtra("category_id", 80).putExtra("category_name", "生活")).setup().get();
        ((EditText) a.findViewById(R.id.et_video_title)).setText(title);
        a.findViewById(R.id.tv_video_address).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 110,
                new Intent().putExtra("longitude", "119.5").putExtra("latitude", "39.9").putExtra("loction", place));
        return a;
    }

    @Test
    public void approvedAuthorPublishesAVideo() throws Exception {
        login("1");
        AddSmallVideoActivity a = publisher("沙滩排球", "北戴河浴场");
        pickVideoAndCover(a);
        // Publishing must finish the screen with RESULT_OK and store a row that carries category
        // 80, the chosen place and the clip byte for byte.
        a.findViewById(R.id.tv_add_video).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject v = db().first("videos", r -> "沙滩排球".equals(r.getString("title")));
        assertEquals(80, v.getIntValue("category_id"));
        assertEquals("北戴河浴场", v.getString("address"));
        assertArrayEquals("the clip is uploaded as it is", CLIP, uploaded(v.getString("video_path")));
    }

    @Test
    public void emptyTitleOrNoVideoIsRefused() {
        login("1");
        // The title is checked before the video: with an empty title the title toast appears even
        // though no clip is attached, and once a title is set the missing-video toast follows.
        AddSmallVideoActivity a = publisher("", "海港区");
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_video_title)).setText("无视频");
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        assertNull(db().first("videos", r -> "无视频".equals(r.getString("title"))));
    }

    private static RegisterSmallVideoActivity registerOnce() throws Exception {
        // Confirms the category dialog without changing its choice, attaches a clip and a cover,
        // and sends twice; the first send is refused until the agreement box is checked.
        RegisterSmallVideoActivity a = Robolectric.buildActivity(RegisterSmallVideoActivity.class).setup().get();
        a.findViewById(R.id.tv_video_category).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("美食", ((TextView) a.findViewById(R.id.tv_video_category)).getText().toString());
        pickVideoAndCover(a);
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请阅读并同意《小视频注册协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_add_video).performClick();
        return a;
    }

    @Test
    public void registrationWaitsForReviewAndCannotBeSentTwice() throws Exception {
        login("2");
        RegisterSmallVideoActivity a = registerOnce();
        // The stored registration must have status 0 and category 81, while the label showed 美食.
        waitUntil(a::isFinishing);
        assertEquals("注册小视频成功，请等待审核！", ShadowToast.getTextOfLatestToast());
        JSONObject reg = db().first("author_regs", r -> "2".equals(r.getString("user_id")) && "video".equals(r.getString("realm")));
        assertEquals(0, reg.getIntValue("status"));
        assertEquals(81, reg.getIntValue("category_id"));
        assertArrayEquals(CLIP, uploaded(reg.getString("video_url")));

        // A second registration by the same user is refused with the under-review toast, and the
        // screen stays open.
        RegisterSmallVideoActivity again = registerOnce();
        waitUntil(() -> "您的注册正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, again.isFinishing());
    }

    @Test
    public void publishButtonFollowsTheRegistrationState() {
        login("3");
        MySmallVideoActivity a = Robolectric.buildActivity(MySmallVideoActivity.class).setup().get();
        // The index is status + 1: status -1 (no row) maps to the not-registered hint, 0 to
        // pending and 2 to rejected, while 1 maps to null, meaning the button opens
        // AddSmallVideoActivity with category 81.
        String[] said = {"您还未注册成为小视频作者", "您的小视频作者注册正在审核", null, "您注册成为小视频作者审核未通过"};
        for (int status = -1; status <= 2; status++) {
            // Each round first removes user 3's video registrations, so exactly one row is
            // present, or none for -1.
            db().table("author_regs").removeIf(r -> "3".equals(r.getString("user_id")) && "video".equals(r.getString("realm")));
            if (status >= 0) db().insert("author_regs", new JSONObject().fluentPut("user_id", 3)
                    .fluentPut("realm", "video").fluentPut("category_id", 81).fluentPut("status", status));
            // The previous dialog is remembered so that the wait ends only when a new dialog
            // appears, not on one left from the round before.
            Dialog before = ShadowDialog.getLatestDialog();
            a.findViewById(R.id.tv_add_video).performClick();
            String hint = said[status + 1];
            // For status 1 the check uses peek, which leaves the intent in place for
            // getNextStartedActivity to take below.
            waitUntil(() -> hint == null ? shadowOf(a).peekNextStartedActivity() != null : ShadowDialog.getLatestDialog() != before);
            if (hint != null) {
                assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_message)).getText().toString().startsWith(hint));
            } else {
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(AddSmallVideoActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(81, next.getIntExtra("category_id", 0));
            }
        }
    }
}
