/*
 * Robolectric tests of the author-facing headline screens, run against the shared TestServer and
 * its in-memory store. A reader follows an author and collects headline 1, then finds both on
 * MyTopNewsActivity's lists and unfollows from there. An author deletes their own headline. The
 * registration button's label and tap target follow the user's author_regs row. The helpers reused
 * from NewsCommentsTest and PublishHeadlinesTest must run in order: login first, then build the
 * activity, then wait with TestServer.waitUntil, because server answers arrive asynchronously.
 */
package cn.melvirio.shengshiwang.headlines;

import static cn.melvirio.shengshiwang.headlines.NewsCommentsTest.laidOut;
import static cn.melvirio.shengshiwang.headlines.NewsCommentsTest.open;
import static cn.melvirio.shengshiwang.headlines.NewsCommentsTest.text;
import static cn.melvirio.shengshiwang.headlines.PublishHeadlinesTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.AddTopNewsActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import cn.melvirio.shengshiwang.activity.TopNewsFollowActivity;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

/** Following an author, my headlines, followed and collected headlines, and the author-registration states. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

    @BeforeClass
    public static void server() {
        // Touching the singleton makes the server exist before any test builds an activity that
        // sends requests.
        TestServer.get();
    }

    static RecyclerView list(MyTopNewsActivity a) {
        // Unwraps the RecyclerView inside the pull-to-refresh view and forces a layout, so
        // findViewHolderForAdapterPosition can return bound holders instead of null.
        return laidOut(((PullToRefreshRecyclerView) a.findViewById(R.id.mPullToRefreshRecyclerView)).getRefreshableView());
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        // A leaf that is neither a ListView nor a ViewGroup fails the instanceof test, so the loop
        // ends at once and the method falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Opens the list behind one of my page's counters, turned once; returns its first row once there is one. */
    static View firstRow(MyTopNewsActivity me, int counter) {
        me.findViewById(counter).performClick();
        // The list screen is built from the intent the counter tap started, and recreate() makes
        // the test read the list as it stands after the activity is rebuilt.
        TopNewsFollowActivity a = Robolectric.buildActivity(TopNewsFollowActivity.class, shadowOf(me).getNextStartedActivity()).setup().recreate().get();
        ListView lv = listIn(a.getWindow().getDecorView());
        // Header rows also count in getCount(), so the wait ends only once at least one data row
        // exists. With one header, the count must reach 2.
        TestServer.waitUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        // Asks the adapter for the first data row, at index getHeaderViewsCount(), so clicks on
        // the returned view run the adapter's own listeners.
        return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
    }

    @Test
    public void followAndCollectFromTheNewsThenSeeAndUnfollowOnMyLists() {
        // User 3 is the reader; the follows row checked at the end is keyed by this id.
        login("3");
        HeadlinesDetailsActivity news = open("1");
        news.findViewById(R.id.tv_guan_zhu).performClick();
        TestServer.waitUntil(() -> "已关注".equals(text(news, R.id.tv_guan_zhu)));
        news.findViewById(R.id.tv_shou_cang).performClick();
        // The collect counter on the details screen shows "1" once the server has accepted the
        // collect.
        TestServer.waitUntil(() -> "1".equals(text(news, R.id.tv_shou_cang)));

        MyTopNewsActivity me = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        // A fresh page loads its counters from the server, so the follow made on the details
        // screen shows up here.
        TestServer.waitUntil(() -> "1".equals(text(me, R.id.tv_follow_count)));
        View collected = firstRow(me, R.id.ll_collect_count);
        assertEquals("海港区新开三条公交线路", text(collected, R.id.tv_news_title));
        collected.performClick();
        // Tapping a collected row opens the details screen with the headline's id as the "id"
        // extra.
        assertEquals("1", shadowOf(me).getNextStartedActivity().getStringExtra("id"));

        View author = firstRow(me, R.id.ll_follow_count);
        assertEquals("张三", text(author, R.id.tv_user_name));
        author.findViewById(R.id.tv_guan_zhu).performClick();
        // The unfollow is checked in the store rather than on screen: no row may remain with realm
        // "news" whose from_user_id is 3.
        TestServer.waitUntil(() -> TestServer.get().store().count("follows", f -> "news".equals(f.getString("realm")) && "3".equals(f.getString("from_user_id"))) == 0);
    }

    @Test
    public void myOwnHeadlineShowsAndDeletes() {
        login("1");
        // fastjson accepts unquoted keys and single quotes here; the test then expects this row at
        // adapter position 0 of user 1's list.
        JSONObject n = JSONObject.parseObject("{user_id:1,type:1,title:'要删除的头条',status:1,add_time:'2099-01-01 00:00:00'}");
        TestServer.get().store().insert("news", n);

        MyTopNewsActivity a = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TestServer.waitUntil(() -> list(a).getAdapter().getItemCount() > 0);
        View first = list(a).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("要删除的头条", text(first, R.id.tv_news_title));
        // The count is taken before the delete so the wait can expect exactly one row fewer, e.g.
        // 3 before means 2 after.
        int before = list(a).getAdapter().getItemCount();
        first.findViewById(R.id.tv_news_del).performClick();
        // Deleting goes through a confirmation dialog; only tapping its confirm button sends the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        TestServer.waitUntil(() -> list(a).getAdapter().getItemCount() == before - 1);
        // The row must be gone from the server, not just from the adapter.
        assertEquals(null, TestServer.get().store().get("news", n.getString("id")));
    }

    @Test
    public void registrationStatesOnMyPage() {
        login("3");
        MyTopNewsActivity a = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView register = a.findViewById(R.id.tv_regster_news);
        // With no author_regs row for user 3, the button offers "申请注册".
        TestServer.waitUntil(() -> "申请注册".equals(register.getText().toString()));

        JSONObject reg = new JSONObject();
        reg.put("user_id", 3);
        reg.put("realm", "news");
        reg.put("status", 0);
        // Status 0 is a pending registration, the same value the registration test in
        // PublishHeadlinesTest expects right after signing up.
        TestServer.get().store().insert("author_regs", reg);
        // A new activity is built because a page reads the registration state when it loads.
        MyTopNewsActivity review = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView reviewing = review.findViewById(R.id.tv_regster_news);
        // the page ignores taps until the profile (the title) has come too
        TestServer.waitUntil(() -> "审核中".equals(reviewing.getText().toString()) && text(review, R.id.tv_title).length() > 0);
        reviewing.performClick();
        // While the registration is under review, a tap starts no activity.
        assertEquals(null, shadowOf(review).getNextStartedActivity());

        // reg now has status 2 and a new page is opened, on which the button reads "重新注册".
        reg.put("status", 2);
        MyTopNewsActivity rejected = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView again = rejected.findViewById(R.id.tv_regster_news);
        TestServer.waitUntil(() -> "重新注册".equals(again.getText().toString()) && text(rejected, R.id.tv_title).length() > 0);
        again.performClick();
        // A rejected registration sends the tap to AddTopNewsActivity so the user can register
        // again.
        assertEquals(AddTopNewsActivity.class.getName(), shadowOf(rejected).getNextStartedActivity().getComponent().getClassName());
        // The add-headline button stays hidden for a user who is not an approved author.
        assertEquals(View.INVISIBLE, rejected.findViewById(R.id.iv_add_news).getVisibility());
        // Removing the row returns user 3 to unregistered, the state the first wait of this test
        // expects.
        TestServer.get().store().table("author_regs").remove(reg);
    }
}
