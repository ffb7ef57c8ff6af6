/*
 * Robolectric tests of becoming a headlines author and publishing an article or a video. The class
 * setup points the upload endpoint and base URL at TestServer, so files the app uploads can be
 * read back with uploaded(). publisher logs in as user 1, opens AddTopNewsDialog for category 90,
 * subcategory 901, picks the article or video option and fills the title in the editor. published
 * taps the given button, waits for the editor to close and returns the stored row by title. login
 * is shared with the other headline test classes.
 */
package cn.melvirio.shengshiwang.headlines;

import static cn.melvirio.shengshiwang.smallvideo.PublishSmallVideoTest.CLIP;
import static cn.melvirio.shengshiwang.smallvideo.PublishSmallVideoTest.pickVideoAndCover;
import static cn.melvirio.shengshiwang.smallvideo.PublishSmallVideoTest.uploaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.AddTopNewsActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.dialog.AddTopNewsDialog;
import cn.melvirio.shengshiwang.utils.SpUtils;

/** Registering as a headlines author, publishing an article and a video. */
@RunWith(RobolectricTestRunner.class)
public class PublishHeadlinesTest {

    @BeforeClass
    public static void server() {
        String root = TestServer.get().rootUrl();
        // Both properties must be set before any upload starts, so they are set once for the
        // class.
        System.setProperty("ssw.oss_endpoint", root);
        System.setProperty("ssw.oss_url", root + "/upload/");
    }

    static void login(String id) {
        Context c = RuntimeEnvironment.getApplication();
        // Login state is written both to preferences and to MyApplication.mID; the guest test in
        // NewsCommentsTest resets the flag and the static id.
        SpUtils.putData(c, "user_id", id);
        SpUtils.putData(c, "is_Login", true);
        MyApplication.mID = id;
    }

    static JSONObject row(String table, String key, String value) {
        // Returns the first row of the table whose column, read as a string, equals value.
        return TestServer.get().store().first(table, r -> value.equals(r.getString(key)));
    }

    /** An approved author taps 发布, then 文章 or 视频 (option), and gives a title. */
    static AddTopNewsActivity publisher(int option, String title) {
        login("1");
        // A plain Activity hosts the dialog, so the intent the dialog starts can be read from that
        // activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The subcategory passed here, 901, is the subcategory_id the article test expects on the
        // stored row.
        new AddTopNewsDialog(host).showAddThisDialog(90, 901, "本地-民生");
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        AddTopNewsActivity a = Robolectric.buildActivity(AddTopNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_news_title)).setText(title);
        return a;
    }

    static JSONObject published(AddTopNewsActivity a, int button, String title) {
        a.findViewById(button).performClick();
        // The editor finishes itself after a successful publish, which is the signal the request
        // is done.
        TestServer.waitUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Looked up by title, so each test must use a title no other news row has.
        return row("news", "title", title);
    }

    @Test
    public void approvedAuthorPublishesAnArticle() {
        AddTopNewsActivity a = publisher(R.id.tv_add_article, "新开的图书馆");
        ((RichEditor) a.findViewById(R.id.mEditor)).setHtml("<p>周末开放</p>");
        JSONObject news = published(a, R.id.tv_title_bar_menu, "新开的图书馆");
        assertEquals(1, news.getIntValue("user_id"));
        assertEquals(901, news.getIntValue("subcategory_id"));
        assertEquals("<p>周末开放</p>", news.getString("contents"));
    }

    @Test
    public void approvedAuthorPublishesAVideo() throws Exception {
        // R.id.tv_add_video gives the editor used for a video headline, which is stored with type
        // 2.
        AddTopNewsActivity a = publisher(R.id.tv_add_video, "跨海大桥航拍");
        ((EditText) a.findViewById(R.id.et_news_content)).setText("清晨的大桥");
        pickVideoAndCover(a);
        JSONObject news = published(a, R.id.tv_add_news, "跨海大桥航拍");
        assertEquals(2, news.getIntValue("type"));
        assertEquals("清晨的大桥", news.getString("contents"));
        assertArrayEquals(CLIP, uploaded(news.getString("video_path")));
        assertFalse(news.getString("video_image").isEmpty());
    }

    @Test
    public void registrationNeedsVideoAndAgreementThenWaitsForReview() throws Exception {
        login("2");
        // Built without an intent, the screen acts as the author registration form for user 2.
        AddTopNewsActivity a = Robolectric.buildActivity(AddTopNewsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_news_title)).setText("我的本地号");
        ((EditText) a.findViewById(R.id.et_news_content)).setText("报道本地新鲜事");
        a.findViewById(R.id.tv_add_news).performClick();
        // Checks run in order: a missing video is reported before the agreement box.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        pickVideoAndCover(a);
        a.findViewById(R.id.tv_add_news).performClick();
        assertEquals("请阅读并同意《头条注册协议》", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the form open.
        assertFalse(a.isFinishing());

        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_add_news).performClick();
        TestServer.waitUntil(a::isFinishing);

        assertEquals("注册头条成功，请等待审核！", ShadowToast.getTextOfLatestToast());
        JSONObject reg = TestServer.get().store().first("author_regs", r -> "2".equals(r.getString("user_id")) && "news".equals(r.getString("realm")));
        assertNotNull(reg);
        // The new registration waits for review with status 0, and its video is the uploaded clip.
        assertEquals(0, reg.getIntValue("status"));
        assertArrayEquals(CLIP, uploaded(reg.getString("video_path")));
    }
}
