/*
 * Checks the guards the board screens apply before or instead of a request: the login gate,
 * registration status, required fields, distance range, receiver cleanup and paging. The tests
 * reuse BoardJobsTest's helpers to seed posts, switch users and open screens against the shared
 * TestServer. Some tests change shared state, a category row or the map factory's static cache,
 * and restore or reset it, because the server and static fields outlive each test. pullUp is
 * public so that other tests can load the next page of a pull-to-refresh list by a simulated drag.
 */
package cn.melvirio.shengshiwang.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.ArrivePositionActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.WriteLifeCircleActivity;
import cn.melvirio.shengshiwang.activity.WriteSchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.factory.ArrivePositionFragmentFactory;
import cn.melvirio.shengshiwang.fragment.MapFragment;

/** The rules the board's jobs rest on: login gate, required fields, distance range, paging. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void guestIsAskedToLogIn() {
        // The guest id "0" stores the login flag as false.
        BoardJobsTest.login("0");
        JSONObject a = BoardJobsTest.post("求租车位", 39.93, 119.59, 1);
        LifeCircleDetailActivity d = BoardJobsTest.open(a);
        d.findViewById(R.id.ll_collect).performClick();
        // Confirming the hint dialog is what opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // The star label keeps its default because no collect request was made.
        assertEquals("收藏", ((TextView) d.findViewById(R.id.tv_star)).getText().toString());
        d.findViewById(R.id.tv_good).performClick();
        TestServer.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // No vote row for the post may exist after the guest's tap on good.
        assertEquals(0, TestServer.get().store().count("votes", v -> a.getString("id").equals(v.getString("data_id"))));
    }

    @Test
    public void aPendingRegistrationWaitsAndARejectedOneGetsTheFormAgain() {
        String id = TestServer.get().store().insert("users", JSONObject.parseObject("{nick_name:'待审'}")).getString("id");
        // verify_status 0 leaves the registration pending.
        JSONObject reg = TestServer.get().store().insert("benditong_regs", JSONObject.parseObject("{verify_status:0}").fluentPut("user_id", id));
        BoardJobsTest.login(id);
        SchoolCircleActivity circle = BoardJobsTest.write();
        TestServer.waitUntil(() -> "审核中".equals(ShadowToast.getTextOfLatestToast()));
        // A pending registration only shows a toast; no screen is started.
        assertNull(shadowOf(circle).getNextStartedActivity());
        // Changing the returned row changes the stored one, which the next registration check
        // reads; status 2 reopens the form.
        reg.put("verify_status", 2);
        circle.findViewById(R.id.iv_write).performClick();
        TestServer.waitUntil(() -> shadowOf(circle).peekNextStartedActivity() != null);
        WriteSchoolCircleActivity form = BoardJobsTest.next(circle, WriteSchoolCircleActivity.class);
        // The form shown again after a rejection shows the salesman row and hides the location
        // row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_people).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_loction).getVisibility());
    }

    @Test
    public void aClosedSchoolCircleNoLongerListensForNewPosts() {
        BoardJobsTest.login("1");
        Intent sent = new Intent("cn.melvirio.circleincircle.send.success");
        // Counting the receivers for the broadcast before and after setup shows that the circle
        // registers exactly one.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).size();
        ActivityController<SchoolCircleActivity> circle = Robolectric.buildActivity(SchoolCircleActivity.class).setup();
        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).size());
        // After destroy the count is back to where it started, so the circle has unregistered its
        // receiver.
        circle.pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).size());
    }

    @Test
    public void aPullBeforeTheCategoriesSetACircleEndsAtOnce() {
        BoardJobsTest.login("1");
        JSONObject top = TestServer.get().store().get("categories", 97);
        // The category row is a shared store object, so the change is undone in the finally block
        // below for the tests that run later.
        top.put("group_id", "none"); // the category request sets no circle
        try {
            List<String> open = TestServer.requests();
            SchoolCircleActivity circle = Robolectric.buildActivity(SchoolCircleActivity.class).setup().get();
            // Waiting until no request is in flight means the category response has been handled
            // before the pull.
            TestServer.waitUntil(open::isEmpty);
            PullToRefreshScrollView pull = circle.findViewById(R.id.content_parent);
            long t = SystemClock.uptimeMillis();
            // A drag from y 50 down to y 600 at the top of the scroll view starts a
            // pull-to-refresh.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Without a circle to load, the refresh must end at once instead of leaving the view
            // refreshing.
            assertFalse("the pull is not left refreshing", ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        } finally {
            top.put("group_id", "school");
        }
    }

    @Test
    public void publishChecksRequiredFields() {
        BoardJobsTest.login("1");
        WriteLifeCircleActivity w = BoardJobsTest.writer();
        View submit = w.findViewById(R.id.tv_title_bar_menu);
        // Each missing field is reported in a fixed order: category, then title, then content.
        // Each step fills in only the field reported last.
        submit.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((RadioGroup) w.findViewById(R.id.myrg)).getChildAt(0)).setChecked(true);
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.et_title)).setText("只有标题");
        submit.performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        // None of the failed submits may store a post.
        assertNull(TestServer.get().store().first("articles", r -> "只有标题".equals(r.getString("title"))));
    }

    @Test
    public void mapShowsOnlyPostsWithinRange() {
        BoardJobsTest.login("1");
        // The near post is about 0.005 degrees from the user in each axis, and the far one 0.03
        // degrees north.
        JSONObject near = BoardJobsTest.post("附近求购旧冰箱", 39.935, 119.595, 1);
        JSONObject far = BoardJobsTest.post("远处求购旧冰箱", 39.96, 119.59, 1);
        ArrivePositionActivity map = Robolectric.buildActivity(ArrivePositionActivity.class).setup().get();
        List<NeedAndSupListBean.DataBean> shown = new ArrayList<>();
        TestServer.waitUntil(() -> {
            for (Fragment page : map.getSupportFragmentManager().getFragments()) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    // Only the map fragment whose "id" argument is 0 is read. Its datasList is
                    // copied again on every poll, since the list can change between polls.
                    if (f instanceof MapFragment && f.getArguments().getInt("id") == 0) {
                        shown.clear();
                        shown.addAll(ReflectionHelpers.<List<NeedAndSupListBean.DataBean>>getField(f, "datasList"));
                    }
                }
            }
            return !shown.isEmpty();
        });
        List<Integer> ids = new ArrayList<>();
        for (NeedAndSupListBean.DataBean b : shown) ids.add(b.ar_id);
        // The seeded post 1 is expected first, and seeded post 2 is expected to be missing.
        assertEquals(Integer.valueOf(1), ids.get(0));
        assertEquals(true, ids.contains(near.getIntValue("id")));
        assertEquals(false, ids.contains(far.getIntValue("id")));
        assertEquals(false, ids.contains(2));
    }

    @Test
    public void mapCategoryPickedFromTheDropdownBecomesTheShownTab() {
        BoardJobsTest.login("1");
        // A new screen, not the tabs an earlier test's map left in the factory's static cache.
        ReflectionHelpers.setStaticField(ArrivePositionFragmentFactory.class, "fragmentCacher", new SparseArray<>());
        ArrivePositionActivity map = Robolectric.buildActivity(ArrivePositionActivity.class).setup().get();
        // The tab strip appears only after its categories load, so the test waits for more than
        // one tab.
        TestServer.waitUntil(() -> map.findViewById(R.id.rg) != null && ((RadioGroup) map.findViewById(R.id.rg)).getChildCount() > 1);
        RadioGroup tabs = map.findViewById(R.id.rg);
        map.findViewById(R.id.iv_tab).performClick();
        GridView cells = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mylistview);
        // The first cell's label is saved before the tap, so it can be compared with the label of
        // the tab that ends up checked.
        String picked = ((TextView) cells.getAdapter().getView(0, null, cells)).getText().toString();
        cells.performItemClick(null, 0, 0);
        RadioButton shown = map.findViewById(tabs.getCheckedRadioButtonId());
        assertEquals(picked, shown.getText().toString());
    }

    /** Scrolls the list to its end and drags up, as the user loads the next page. */
    public static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Selecting the last row and waiting until the list cannot scroll further down puts it at
        // its end. The drag from y 600 up to y 50 is then read as a pull for the next page rather
        // than a scroll.
        rows.setSelection(rows.getCount() - 1);
        TestServer.waitUntil(() -> !rows.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    @Test
    public void commentPagingStopsOnAnEmptyPage() {
        BoardJobsTest.login("1");
        JSONObject a = BoardJobsTest.post("求购二手钢琴", 39.93, 119.59, 1);
        JSONObject e = new JSONObject();
        e.put("group_id", 1);
        e.put("parent_id", a.getString("id"));
        e.put("user_id", 2);
        e.put("contents", "我有一台");
        e.put("data_id", 0);
        e.put("add_time", TestServer.get().store().now());
        // One comment is seeded, so the first page has a row and the next page is empty.
        TestServer.get().store().insert("evaluations", e);
        LifeCircleDetailActivity d = BoardJobsTest.open(a);
        PullToRefreshListView list = d.findViewById(R.id.mylistview);
        pullUp(list);
        TestServer.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The reset makes sure the second check cannot pass on the first toast.
        ShadowToast.reset();
        pullUp(list);
        // The toast is checked without waiting, so the end of the list must already be known after
        // the first empty page.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
