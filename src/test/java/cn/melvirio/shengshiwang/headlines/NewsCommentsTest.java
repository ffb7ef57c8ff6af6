package cn.melvirio.shengshiwang.headlines;

import static cn.melvirio.shengshiwang.headlines.PublishHeadlinesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.TopNewsReplyActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;

/** Jobs 21 and 22: read a headline, comment, reply, like. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static HeadlinesDetailsActivity open(String id) {
        HeadlinesDetailsActivity a = Robolectric.buildActivity(HeadlinesDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TestServer.waitUntil(() -> ((TextView) a.findViewById(R.id.tv_news_title)).getText().length() > 0);
        return a;
    }

    static void send(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.tv_send).performClick();
    }

    static int comments(String newsId) {
        return TestServer.get().store().count("news_comments", c -> newsId.equals(c.getString("news_id")));
    }

    static View row(HeadlinesDetailsActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_top_news);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentThenReplyUnderIt() {
        login("3");
        HeadlinesDetailsActivity a = open("3");
        a.findViewById(R.id.tv_content).performClick();
        send("说得好");
        TestServer.waitUntil(() -> row(a, 1).findViewById(R.id.tv_comment) != null
                && "说得好".equals(((TextView) row(a, 1).findViewById(R.id.tv_comment)).getText().toString()));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_ping_lun)).getText().toString());
        JSONObject comment = TestServer.get().store().first("news_comments", c -> "说得好".equals(c.getString("contents")));
        assertEquals("3", comment.getString("from_user_id"));

        row(a, 1).findViewById(R.id.tv_comment_reply).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        TopNewsReplyActivity reply = Robolectric.buildActivity(TopNewsReplyActivity.class, sent).setup().get();
        send("谢谢");
        ListView replies = reply.findViewById(R.id.lv_comment);
        TestServer.waitUntil(() -> replies.getAdapter().getCount() == 1);
        JSONObject r = TestServer.get().store().first("news_comments", c -> "谢谢".equals(c.getString("contents")));
        assertEquals(comment.getIntValue("id"), r.getIntValue("evaluate_id"));
        assertEquals("3", r.getString("to_user_id"));
        assertEquals(2, comments("3"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        login("3");
        HeadlinesDetailsActivity a = open("2");
        int before = comments("2");
        a.findViewById(R.id.tv_content).performClick();
        send("");
        TestServer.waitUntil(() -> true);
        assertEquals(before, comments("2"));
    }

    @Test
    public void likeTwiceTogglesBack() {
        login("2");
        HeadlinesDetailsActivity a = open("4");
        TextView like = a.findViewById(R.id.tv_dian_zan);
        like.performClick();
        TestServer.waitUntil(() -> like.isEnabled() && "1".equals(like.getText().toString()));
        like.performClick();
        TestServer.waitUntil(() -> like.isEnabled() && "点赞".equals(like.getText().toString()));
        assertEquals(0, TestServer.get().store().count("news_upvotes", u -> "4".equals(u.getString("news_id"))));
    }

    @Test
    public void guestIsSentToLogin() {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "is_Login", false);
        MyApplication.mID = "0";
        HeadlinesDetailsActivity a = open("1");
        a.findViewById(R.id.tv_shou_cang).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(LoginActivity.class.getName(), sent.getComponent().getClassName());
    }
}
