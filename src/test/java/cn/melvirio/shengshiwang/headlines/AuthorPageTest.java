package cn.melvirio.shengshiwang.headlines;

import static cn.melvirio.shengshiwang.headlines.PublishHeadlinesTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

/** Job 28 (my headlines: delete) and the author-registration states of job 25. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static RecyclerView list(MyTopNewsActivity a) {
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.mPullToRefreshRecyclerView)).getRefreshableView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    @Test
    public void myOwnHeadlineShowsAndDeletes() {
        login("1");
        JSONObject n = new JSONObject();
        n.put("user_id", 1);
        n.put("type", 1);
        n.put("title", "要删除的头条");
        n.put("status", 1);
        n.put("add_time", "2099-01-01 00:00:00");
        TestServer.get().store().insert("news", n);

        MyTopNewsActivity a = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TestServer.waitUntil(() -> list(a).getAdapter().getItemCount() > 0);
        View first = list(a).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("要删除的头条", ((TextView) first.findViewById(R.id.tv_news_title)).getText().toString());
        int before = list(a).getAdapter().getItemCount();
        first.findViewById(R.id.tv_news_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        TestServer.waitUntil(() -> list(a).getAdapter().getItemCount() == before - 1);
        assertEquals(null, TestServer.get().store().get("news", n.getString("id")));
    }

    @Test
    public void registrationStatesOnMyPage() {
        login("3");
        MyTopNewsActivity a = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView register = a.findViewById(R.id.tv_regster_news);
        TestServer.waitUntil(() -> "申请注册".equals(register.getText().toString()));

        JSONObject reg = new JSONObject();
        reg.put("user_id", 3);
        reg.put("realm", "news");
        reg.put("status", 0);
        TestServer.get().store().insert("author_regs", reg);
        MyTopNewsActivity review = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView reviewing = review.findViewById(R.id.tv_regster_news);
        TestServer.waitUntil(() -> "审核中".equals(reviewing.getText().toString()));
        reviewing.performClick();
        assertEquals(null, shadowOf(review).getNextStartedActivity());

        reg.put("status", 2);
        MyTopNewsActivity rejected = Robolectric.buildActivity(MyTopNewsActivity.class).setup().get();
        TextView again = rejected.findViewById(R.id.tv_regster_news);
        TestServer.waitUntil(() -> "重新注册".equals(again.getText().toString()));
        again.performClick();
        assertEquals(AddTopNewsActivity.class.getName(), shadowOf(rejected).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, rejected.findViewById(R.id.iv_add_news).getVisibility());
        TestServer.get().store().table("author_regs").remove(reg);
    }
}
