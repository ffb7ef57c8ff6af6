/*
 * Exercises the treasure hall's screens end to end: browsing, rules, joining rounds, draws, the
 * winner tab and claiming a prize with a new address. The static helpers share one server store
 * and the seq counter, which keeps each user's phone and nick name and each round's title
 * distinct. login writes a new user into preferences and MyApplication.mID, so every screen built
 * afterwards acts as that user until the next login replaces it. The tests rely on the rows
 * returned by insert being the store's live rows: they read conch, status and winner fields from
 * them after server calls, and set open_time on one directly.
 */
package cn.melvirio.shengshiwang.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.DuobaoRecordActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.AddAddressActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.Guize;
import cn.melvirio.shengshiwang.activity.me.duobao.JoinRecordActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.ManagerAddressActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.MyRecordNumActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.NewGoods;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.activity.me.duobao.ReceiveMessageActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.fragment.DuobaoRecordFragment;
import cn.melvirio.shengshiwang.utils.SpUtils;
import stubserver.Store;

/** The treasure hall's jobs (59–66) through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TreasureJobsTest {
    /**
     * Shared by login and round and incremented before each use, so every user and round gets a
     * number not used before in the run.
     */
    private static int seq;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** A user of its own with this ShengBei balance, logged in. */
    static JSONObject login(int conch) {
        // The phone is 1390013 followed by 1000 plus the new seq; for seq 1 this gives
        // 13900131001. The same seq numbers the nick and user names.
        JSONObject u = store().insert("users", new JSONObject().fluentPut("phone", "1390013" + (1000 + ++seq))
                .fluentPut("nick_name", "夺宝" + seq).fluentPut("user_name", "夺宝" + seq).fluentPut("conch", conch));
        // Both the preference and the static id are set, so screens reading either one see this
        // user.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "user_id", u.getString("id"));
        SpUtils.putData(RuntimeEnvironment.getApplication(), "is_Login", true);
        MyApplication.mID = u.getString("id");
        return u;
    }

    /** A new treasure round of `total` shares at `per` ShengBei each. */
    static JSONObject round(int total, int per) {
        // A round starts with remain_times equal to total_times and status "1"; drawn expects
        // status "2" once every share is sold.
        return store().insert("treasure_goods", new JSONObject().fluentPut("group_id", "1").fluentPut("cate_id", 60).fluentPut("ct_id", 1)
                .fluentPut("title", "夺宝商品" + ++seq).fluentPut("per_price", per).fluentPut("total_times", total)
                .fluentPut("remain_times", total).fluentPut("status", "1"));
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setClass points an intent at c, so intents captured from other screens can be replayed
        // into the activity under test.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static Prize_Activity prize(JSONObject g) {
        Prize_Activity a = start(Prize_Activity.class, new Intent().putExtra("ID", g.getString("id")));
        // The round's title appearing means its detail has loaded; every later step on the screen
        // relies on that.
        TestServer.waitUntil(() -> g.getString("title").equals(((TextView) a.findViewById(R.id.text_on)).getText().toString()));
        return a;
    }

    static void join(Prize_Activity a, int n, String toast) {
        ((EditText) a.findViewById(R.id.rv_cunt)).setText(String.valueOf(n));
        // Resetting first makes the wait match a toast from this click, not an identical one left
        // by an earlier join.
        ShadowToast.reset();
        a.findViewById(R.id.tv_ok).performClick();
        TestServer.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first row of "my treasure records" (tab 全部), the latest round joined. */
    static View firstRecord() {
        JoinRecordActivity a = start(JoinRecordActivity.class, new Intent());
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // A count above one means there is at least one record row after the header.
        TestServer.waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
        return l.getAdapter().getView(1, null, l); // after the list's pull-down header
    }

    @Test
    public void browseTheHallAndOpenAnItem() {
        login(0);
        DuobaoActvity a = start(DuobaoActvity.class, new Intent());
        GridView grid = a.findViewById(R.id.gv_botem);
        TestServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Only the intent is checked; the detail screen itself is not built here.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Prize_Activity.class.getName(), next.getComponent().getClassName());
        ViewGroup exchangeTabs = a.findViewById(R.id.lin_fenleis);
        TestServer.waitUntil(() -> exchangeTabs.getChildCount() > 0); // the exchange categories have come
        // The exchange tab is clicked only after its categories exist; its grid must then fill and
        // be visible.
        a.findViewById(R.id.duihuan).performClick();
        GridView exchange = a.findViewById(R.id.gv_botems);
        TestServer.waitUntil(() -> exchange.getAdapter() != null && exchange.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, exchange.getVisibility());
    }

    @Test
    public void theHallShowsItsRules() {
        login(0);
        DuobaoActvity hall = start(DuobaoActvity.class, new Intent());
        hall.findViewById(R.id.guize).performClick();
        Guize rules = start(Guize.class, shadowOf(hall).getNextStartedActivity());
        ShadowWebView page = shadowOf((WebView) rules.findViewById(R.id.wb));
        // The rules arrive as HTML loaded with a base URL; the test waits for the first such load.
        TestServer.waitUntil(() -> page.getLastLoadDataWithBaseURL() != null);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<p>每件商品总需人次满员后开奖，中奖号码从参与号码中抽取。</p>"));
    }

    @Test
    public void joinTwiceSeesBothNumbersAndTheBalanceGoDown() {
        JSONObject u = login(100);
        JSONObject g = round(10, 5);
        Prize_Activity a = prize(g);
        join(a, 2, "兑换成功");
        join(a, 3, "兑换成功");
        // Two joins of 2 and 3 shares at 5 each cost 25, so the balance of 100 falls to 75.
        assertEquals(75, u.getIntValue("conch"));
        View row = firstRecord();
        row.findViewById(R.id.tv_winning_unreceived_getorder).performClick();
        // The number screen's start is picked up from the application's shadow.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyRecordNumActivity n = start(MyRecordNumActivity.class, i);
        ListView nums = n.findViewById(R.id.myListview);
        TestServer.waitUntil(() -> nums.getAdapter() != null);
        GridView grid = nums.getAdapter().getView(0, null, nums).findViewById(R.id.home_GridView);
        // Five numbers in one grid, 2 + 3 from the two joins, matching the total shown on the
        // screen.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("本次参与: 5人次", ((TextView) n.findViewById(R.id.tv_person_join)).getText().toString());
        DuobaoRecordActvity r = start(DuobaoRecordActvity.class, new Intent());
        ListView ledger = ((DuobaoRecordFragment) r.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).mPullToRefreshListView.getRefreshableView();
        // A count of 3 is the pull-down header plus one entry per join. The row at 1 shows the
        // second join: 3 shares at 5 each, -15.
        TestServer.waitUntil(() -> ledger.getAdapter() != null && ledger.getAdapter().getCount() == 3);
        assertEquals("-15", ((TextView) ledger.getAdapter().getView(1, null, ledger).findViewById(R.id.tv_conch)).getText().toString());
    }

    /** Sells a round out to two users and lets its open time pass; the winner is returned. */
    static JSONObject drawn(JSONObject g) {
        // Each buyer gets 50 and takes one share, so a two-share round sells out, which the status
        // check confirms.
        JSONObject first = login(50);
        join(prize(g), 1, "兑换成功");
        JSONObject second = login(50);
        join(prize(g), 1, "兑换成功");
        assertEquals("2", g.getString("status"));
        // A past open time on the live row makes the next detail load treat the draw as due.
        g.put("open_time", "2020-01-01 00:00:00");
        Prize_Activity a = prize(g);
        TestServer.waitUntil(() -> ((TextView) a.findViewById(R.id.winer)).getText().length() > 0);
        // The winner is whichever buyer matches the winner_id the draw wrote to the row.
        JSONObject w = g.getString("winner_id").equals(first.getString("id")) ? first : second;
        assertEquals(w.getString("nick_name"), ((TextView) a.findViewById(R.id.winer)).getText().toString());
        assertEquals("幸运号码：" + g.getString("win_nums"), ((TextView) a.findViewById(R.id.text_number)).getText().toString());
        return w;
    }

    @Test
    public void aSoldOutRoundOpensAndShowsItsWinner() {
        JSONObject g = round(2, 10);
        JSONObject w = drawn(g);
        NewGoods n = start(NewGoods.class, new Intent());
        GridView grid = n.findViewById(R.id.pullrefreshgridview);
        TestServer.waitUntil(() -> grid.getAdapter().getCount() > 0);
        boolean shown = false;
        // Every grid item is checked, and shown comes from the one whose title matches this round.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (g.getString("title").equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString())) {
                shown = ((TextView) v.findViewById(R.id.tv_winner_name)).getText().toString().contains(w.getString("nick_name"));
            }
        }
        assertTrue(shown);
    }

    @Test
    public void theWinnerTabListsOnlyTheDrawnRounds() {
        JSONObject open = round(2, 10);
        drawn(open); // its second buyer stays logged in
        JSONObject waiting = round(1, 10);
        join(prize(waiting), 1, "兑换成功"); // sold out, its draw still ahead
        JoinRecordActivity a = start(JoinRecordActivity.class, new Intent());
        a.findViewById(R.id.rb_record_winer).performClick();
        // Idling lets the pager move to the winner tab so that its fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
        // position 3 is the winner page.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_join_record + ":3").getView();
        ListView l = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        TestServer.waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
        assertEquals(2, l.getAdapter().getCount()); // the drawn round after the pull-down header
        assertEquals(open.getString("title"), ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.tv_winning_unreceived_title)).getText().toString());
    }

    @Test
    public void aSoldOutRoundShowsItsDetailWhileCountingDown() {
        JSONObject g = round(2, 10);
        // Two new users each take one of the two shares, so the round sells out. The test sets no
        // open time, so the detail shows the countdown.
        login(50);
        join(prize(g), 1, "兑换成功");
        login(50);
        join(prize(g), 1, "兑换成功");
        Prize_Activity a = prize(g); // waits for the title
        assertEquals(View.VISIBLE, a.findViewById(R.id.dao_time).getVisibility());
    }

    @Test
    public void theWinnerClaimsThePrizeWithANewAddress() {
        JSONObject g = round(2, 10);
        JSONObject w = drawn(g);
        // drawn leaves the second buyer logged in, so the winner is logged in again through both
        // the static id and the preference.
        MyApplication.mID = w.getString("id");
        SpUtils.putData(RuntimeEnvironment.getApplication(), "user_id", w.getString("id"));
        TextView claim = firstRecord().findViewById(R.id.tv_write_address);
        // An unclaimed win offers 填写收货信息 on its record row.
        assertEquals("填写收货信息", claim.getText().toString());
        claim.performClick();
        ReceiveMessageActivity r = start(ReceiveMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The default-address view becoming visible is the sign that the claim screen has loaded.
        TestServer.waitUntil(() -> r.findViewById(R.id.tv_on_default_address).getVisibility() == View.VISIBLE);
        r.findViewById(R.id.rl_receive_message).performClick();
        Intent pick = shadowOf(r).getNextStartedActivity();
        // The controller is kept so the address list can be paused and resumed later; the test
        // relies on the resume reloading the list after the new address is saved.
        ActivityController<ManagerAddressActivity> mc = Robolectric.buildActivity(ManagerAddressActivity.class, pick).setup();
        ManagerAddressActivity m = mc.get();
        m.findViewById(R.id.iv_title_bar_menu).performClick();
        AddAddressActivity add = start(AddAddressActivity.class, shadowOf(m).getNextStartedActivity());
        int[] ids = {R.id.et_edit_address_name, R.id.et_edit_address_number, R.id.et_edit_address_area, R.id.et_edit_address_address, R.id.et_edit_address_code};
        String[] values = {"王五", "13900000000", "河北省秦皇岛市海港区", "文化路1号", "066000"};
        for (int i = 0; i < ids.length; i++) ((EditText) add.findViewById(ids[i])).setText(values[i]);
        add.findViewById(R.id.tv_title_bar_menu).performClick();
        // The add screen finishes once saving succeeds.
        TestServer.waitUntil(add::isFinishing);
        ListView list = ((PullToRefreshListView) m.findViewById(R.id.lv_receive_goods_content)).getRefreshableView();
        mc.pause().resume();
        TestServer.waitUntil(() -> list.getAdapter().getCount() > 1);
        // Position 1 is the first address after the list's header. Picking it sets the manager's
        // result, which the test then delivers to the claim screen by hand.
        list.performItemClick(null, 1, 0);
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("王五", ((TextView) r.findViewById(R.id.tv_recieve_name)).getText().toString());
        r.findViewById(R.id.btn_commit).performClick();
        TestServer.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The claim must set win_status to "2" and link the saved address to the win row named by
        // the round's win_id.
        JSONObject win = store().get("treasure_wins", g.getString("win_id"));
        assertEquals("2", win.getString("win_status"));
        assertEquals("王五", store().get("addresses", win.getString("address_id")).getString("name"));
    }
}
