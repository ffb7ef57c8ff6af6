/*
 * Robolectric tests of the headlines tab and the headline details screen, plus helpers that
 * AuthorPageTest imports. open builds HeadlinesDetailsActivity for a news id and waits for its
 * title. send types into the latest dialog and taps send. laidOut forces a RecyclerView layout so
 * rows can be read, and page finds a channel fragment's view by its "id" argument. Each test acts
 * through views and then checks both the screen and the TestServer store: search and channel
 * filters, comments and replies, like toggling, the guest redirect to login, and share counts
 * credited after QQ and WeChat shares.
 */
package cn.melvirio.shengshiwang.headlines;

import static cn.melvirio.shengshiwang.headlines.PublishHeadlinesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.TopNewsReplyActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.fragment.HeadlinesMainFragment;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.wxapi.WXEntryActivity;

/** The headlines tab, reading a headline, comments and replies, like, share. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {

    @BeforeClass
    public static void server() {
        // Makes the shared server exist before the first activity requests data.
        TestServer.get();
    }

    static HeadlinesDetailsActivity open(String id) {
        HeadlinesDetailsActivity a = Robolectric.buildActivity(HeadlinesDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // A non-empty title means the details response has arrived and been bound, so callers can
        // tap its buttons.
        TestServer.waitUntil(() -> ((TextView) a.findViewById(R.id.tv_news_title)).getText().length() > 0);
        return a;
    }

    static void send(String text) {
        // Uses whatever dialog opened last, so call it right after the tap that shows the input
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.tv_send).performClick();
    }

    static int comments(String newsId) {
        // Counts every news_comments row for the headline, replies included. After one comment and
        // one reply on headline 3, this gives 2.
        return TestServer.get().store().count("news_comments", c -> newsId.equals(c.getString("news_id")));
    }

    static String text(Object in, int id) {
        // Accepts either an Activity or a View as the root; the found view must be a TextView or
        // the cast fails.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // An exact 1080 x 6000 pixel size lets many rows bind in one pass; rows beyond 6000 pixels
        // get no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    static View row(HeadlinesDetailsActivity a, int position) {
        // Lays the list out on every call, so each call returns the holder for the data as it is
        // at that moment.
        return laidOut(a.findViewById(R.id.rv_top_news)).findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(MainActivity3 main, String channel) {
        // Channel pages are child fragments of HeadlinesMainFragment. The loop returns the view of
        // the one whose "id" argument matches, or null if that page has no view yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof HeadlinesMainFragment)) continue;
            for (Fragment p : f.getChildFragmentManager().getFragments()) {
                if (p.getView() != null && channel.equals(p.getArguments().getString("id"))) return p.getView();
            }
        }
        return null;
    }

    static RecyclerView list(View page) {
        return laidOut(((PullToRefreshRecyclerView) page.findViewById(R.id.mPullToRefreshRecyclerView)).getRefreshableView());
    }

    /** The titles of the rows a channel page shows under its header. */
    static String titles(View page) {
        StringBuilder b = new StringBuilder();
        RecyclerView rv = list(page);
        // Starts at child 1 to skip the header; each title is followed by ';', so a single match
        // gives "海港区新开三条公交线路;".
        for (int i = 1; i < rv.getChildCount(); i++) b.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_news_title)).getText()).append(';');
        return b.toString();
    }

    @Test
    public void headlinesTabByChannelSubChannelAndSearch() {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.findViewById(R.id.btn_main_tab2).performClick();
        // Waits until page "90" exists and page "-1" has more than four children, which counts its
        // header together with its rows.
        TestServer.waitUntil(() -> page(main, "90") != null && list(page(main, "-1")).getChildCount() > 4);
        View all = page(main, "-1");
        EditText search = all.findViewById(R.id.et_search2);
        search.setText("公交");
        // The search runs on the keyboard's search action, not on a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> titles(all).equals("海港区新开三条公交线路;"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        list(all).getChildAt(1).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        ((ViewPager) all.getParent()).setCurrentItem(1);
        ViewGroup chips = page(main, "90").findViewById(R.id.ll_category2);
        // Page "90" must show three sub-channel chips before one can be tapped; the third one
        // narrows the list to one headline.
        TestServer.waitUntil(() -> chips.getChildCount() == 3);
        chips.getChildAt(2).findViewById(R.id.tv_category2).performClick();
        TestServer.waitUntil(() -> titles(page(main, "90")).equals("北戴河旅游季交通提示;"));
    }

    @Test
    public void emptyCommentIsNotSentThenCommentAndReplyUnderIt() {
        login("3");
        HeadlinesDetailsActivity a = open("3");
        // Tapping the comment field opens the input dialog that send() fills.
        a.findViewById(R.id.tv_content).performClick();
        // The requests list is taken once and read again after later sends without calling
        // requests() anew.
        List<String> requests = TestServer.requests();
        send("");
        // An empty text sends no request at all.
        assertEquals("[]", requests.toString());
        send("说得好");
        // The first request after a non-empty send goes to the TopNews_AddComment endpoint.
        assertTrue(requests.get(0).endsWith("TopNews_AddComment"));
        // The wait checks for the tv_comment view before reading it, so a row without that view is
        // retried rather than failing.
        TestServer.waitUntil(() -> row(a, 1).findViewById(R.id.tv_comment) != null
                && "说得好".equals(text(row(a, 1), R.id.tv_comment)));
        // The screen's comment counter rises to "1" along with the new row.
        assertEquals("1", text(a, R.id.tv_ping_lun));
        JSONObject comment = TestServer.get().store().first("news_comments", c -> "说得好".equals(c.getString("contents")));
        assertEquals("3", comment.getString("from_user_id"));

        row(a, 1).findViewById(R.id.tv_comment_reply).performClick();
        // The reply button starts TopNewsReplyActivity; it is built from that intent so it gets
        // the comment's extras.
        Intent sent = shadowOf(a).getNextStartedActivity();
        TopNewsReplyActivity reply = Robolectric.buildActivity(TopNewsReplyActivity.class, sent).setup().get();
        send("谢谢");
        ListView replies = reply.findViewById(R.id.lv_comment);
        TestServer.waitUntil(() -> replies.getAdapter().getCount() == 1);
        JSONObject r = TestServer.get().store().first("news_comments", c -> "谢谢".equals(c.getString("contents")));
        // A reply is stored as another news_comments row, linked to its parent through
        // evaluate_id.
        assertEquals(comment.getIntValue("id"), r.getIntValue("evaluate_id"));
        // User 3 replied to their own comment, so the reply's to_user_id is also 3.
        assertEquals("3", r.getString("to_user_id"));
        assertEquals(2, comments("3"));
    }

    @Test
    public void likeTwiceTogglesBack() {
        login("2");
        HeadlinesDetailsActivity a = open("4");
        TextView like = a.findViewById(R.id.tv_dian_zan);
        like.performClick();
        // Each wait also requires the button to be enabled again, so the second tap is not made
        // while the first is still in flight.
        TestServer.waitUntil(() -> like.isEnabled() && "1".equals(like.getText().toString()));
        like.performClick();
        TestServer.waitUntil(() -> like.isEnabled() && "点赞".equals(like.getText().toString()));
        // Two taps cancel out: no upvote rows remain for headline 4.
        assertEquals(0, TestServer.get().store().count("news_upvotes", u -> "4".equals(u.getString("news_id"))));
    }

    @Test
    public void guestIsSentToLogin() {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "is_Login", false);
        // Both the preference flag and the static id are reset, undoing what login() set in
        // earlier tests.
        MyApplication.mID = "0";
        HeadlinesDetailsActivity a = open("1");
        // Collecting as a guest starts LoginActivity instead of calling the server.
        a.findViewById(R.id.tv_shou_cang).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(LoginActivity.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void qqAndWeChatSharesAreCredited() {
        login("2");
        AtyUtils.VIDEO_ID = ""; // as in a fresh app: a video share left open by another test would take WeChat's answer
        HeadlinesDetailsActivity a = open("2");
        // The count is read from the store first so the test works whatever earlier tests left in
        // share_count.
        int shares = TestServer.get().store().get("news", 2).getIntValue("share_count");
        TextView count = a.findViewById(R.id.tv_fen_xiang);
        count.performClick();
        System.setProperty("ssw.qq_openid", "qq_news_reader"); // a QQ account on the device
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
            TestServer.waitUntil(() -> String.valueOf(shares + 1).equals(count.getText().toString()));
        } finally {
            System.clearProperty("ssw.qq_openid");
        }
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        count.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx).performClick();
        // WeChat answers through the SDK's channel, as after the user sent the link.
        Bundle b = new Bundle();
        // Builds a success response for a WeChat send in the bundle form the SDK uses.
        new SendMessageToWX.Resp().toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = a.getPackageName();
        reply.content = "weixin://sendresp";
        reply.bundle = b;
        // Sending through the SDK channel starts an activity for WeChat's answer; the next line
        // builds WXEntryActivity from that intent so it handles the response.
        MMessageActV2.send(a, reply);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        TestServer.waitUntil(() -> String.valueOf(shares + 2).equals(count.getText().toString()));
        // Each share, QQ and WeChat, adds one, so the store holds the baseline plus 2.
        assertEquals(shares + 2, TestServer.get().store().get("news", 2).getIntValue("share_count"));
    }
}
