package cn.melvirio.shengshiwang.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.RegisterSmallVideoActivity;

/** Job 39: register as a small-video author; the application then waits for review. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAuthorTest {

    @BeforeClass
    public static void server() {
        PublishSmallVideoTest.server();
    }

    private static RegisterSmallVideoActivity registerOnce() throws Exception {
        RegisterSmallVideoActivity a = Robolectric.buildActivity(RegisterSmallVideoActivity.class).setup().get();
        a.findViewById(R.id.tv_video_category).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("美食", ((TextView) a.findViewById(R.id.tv_video_category)).getText().toString());
        PublishSmallVideoTest.pickVideo(a, PublishSmallVideoTest.file("sample.mp4"));
        a.findViewById(R.id.iv_add_video_img).performClick();
        Intent cover = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(PublishSmallVideoTest.file("sample.png").getAbsolutePath())));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, cover);
        a.findViewById(R.id.tv_add_video).performClick();
        assertEquals("请阅读并同意《小视频注册协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        a.findViewById(R.id.tv_add_video).performClick();
        return a;
    }

    @Test
    public void registrationWaitsForReviewAndCannotBeSentTwice() throws Exception {
        PublishSmallVideoTest.login("2");
        RegisterSmallVideoActivity a = registerOnce();
        TestServer.waitUntil(a::isFinishing);
        assertEquals("注册小视频成功，请等待审核！", ShadowToast.getTextOfLatestToast());
        JSONObject reg = TestServer.get().store().first("author_regs", r -> "2".equals(r.getString("user_id")) && "video".equals(r.getString("realm")));
        assertEquals(0, reg.getIntValue("status"));
        assertEquals(81, reg.getIntValue("category_id"));

        RegisterSmallVideoActivity again = registerOnce();
        TestServer.waitUntil(() -> "您的注册正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, again.isFinishing());
    }
}
