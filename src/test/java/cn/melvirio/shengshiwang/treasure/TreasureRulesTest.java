/*
 * Robolectric tests that drive the treasure screens against the shared TestServer and check both
 * what the screens show and what ends up in the server's store. Each test sets the current user
 * with login and seeds rounds or addresses, and the rounds come from round. The login, round,
 * prize, join, start and store helpers come from the static import of TreasureJobsTest. Because
 * the server answers asynchronously, every step that reaches it is followed by
 * TestServer.waitUntil on a visible result, on the activity finishing, or on the pending-request
 * list draining.
 */
package cn.melvirio.shengshiwang.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static cn.melvirio.shengshiwang.treasure.TreasureJobsTest.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.me.duobao.EditAddressActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.ManagerAddressActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.activity.me.duobao.ReceiveMessageActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.SearchActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.JoinRecordBean1;
import cn.melvirio.shengshiwang.board.BoardRulesTest;

/** The rules the treasure jobs rest on: balance, shares left, the address book, search history. */
@RunWith(RobolectricTestRunner.class)
public class TreasureRulesTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so the server the screens call is already in
        // place when the first activity starts.
        TestServer.get();
    }

    @Test
    public void tooLittleShengBeiIsRefused() {
        // The user holds 3 and the round is made with 5 remaining shares. After the refused join,
        // u and g are read again to check that the refusal deducted nothing from either.
        JSONObject u = login(3);
        JSONObject g = round(5, 5);
        join(prize(g), 1, "省贝不足，需要5个省贝");
        assertEquals(3, u.getIntValue("conch"));
        assertEquals(5, g.getIntValue("remain_times"));
    }

    @Test
    public void aFullRoundTakesNoMoreShares() {
        // Trace: late, with 100, asks for 3 of the 2 shares left and is refused. A second user
        // with 100 then takes both shares through a new prize screen. Finally screen a, opened
        // while shares were still left, tries 1 more as late and is told the round is full. late's
        // balance must still be 100 after both refusals.
        JSONObject late = login(100);
        JSONObject g = round(2, 5);
        Prize_Activity a = prize(g);
        join(a, 3, "剩余人次不足，最多还能参与2次");
        login(100);
        join(prize(g), 2, "兑换成功");
        // Switches the current user back to late, so that the join on a is made as late and not as
        // the second user.
        MyApplication.mID = late.getString("id");
        join(a, 1, "本期已满员，请等待揭晓");
        assertEquals(100, late.getIntValue("conch"));
    }

    @Test
    public void noAddressYetAnswersNo() {
        login(0);
        JoinRecordBean1 won = new JoinRecordBean1();
        won.title = "奖品";
        won.win_id = "1";
        // The bean passed as "info" carries the won round's title and win id. The user has no
        // address, so the screen should show the no-default-address hint and hide the receiver's
        // name.
        ReceiveMessageActivity r = start(ReceiveMessageActivity.class, new Intent().putExtra("info", won));
        TestServer.waitUntil(() -> r.findViewById(R.id.tv_on_default_address).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.tv_recieve_name).getVisibility());
        r.findViewById(R.id.btn_commit).performClick();
        // With no address on file, committing is refused with a toast instead of a request.
        assertEquals("请完善收货信息", ShadowToast.getTextOfLatestToast());
    }

    /** The address book with its first row's edit screen open, once `rows` addresses are listed. */
    private static EditAddressActivity editFirst(int rows) {
        // The list's adapter counts the pull-to-refresh header as row 0, so rows addresses give
        // rows + 1 entries, and row 1 is the first address.
        ManagerAddressActivity m = start(ManagerAddressActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) m.findViewById(R.id.lv_receive_goods_content)).getRefreshableView();
        TestServer.waitUntil(() -> list.getAdapter().getCount() >= rows + 1);
        // getView builds a fresh row view for position 1, and clicking its edit icon makes the
        // address book start the edit screen. The intent it started is taken from the shadow and
        // used to start EditAddressActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_edit).performClick();
        return start(EditAddressActivity.class, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void editingAnAddressChangesItInPlace() {
        // One default address is stored, and its edit screen is reached through the list.
        String uid = login(0).getString("id");
        JSONObject a = address(uid, "1");
        EditAddressActivity e = editFirst(1);
        ((EditText) e.findViewById(R.id.et_edit_address_name)).setText("赵六");
        ((EditText) e.findViewById(R.id.et_edit_address_code)).setText("066000");
        // The title-bar menu item saves the address. The test waits for the screen to finish
        // before reading the store.
        e.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(e::isFinishing);
        assertEquals("赵六", store().get("addresses", a.getString("id")).getString("name"));
        // The user still has exactly one address row, so the save changed the existing record
        // instead of inserting a new one.
        assertEquals(1, store().count("addresses", x -> uid.equals(x.getString("user_id"))));
    }

    @Test
    public void deletingTheDefaultAddressMakesAnotherTheDefault() {
        String uid = login(0).getString("id");
        // The older address is the default ("1") and the newer one is not ("0"). The test expects
        // the first listed row to be the older one, since that is the record it asserts was
        // deleted.
        JSONObject older = address(uid, "1"), newer = address(uid, "0");
        EditAddressActivity e = editFirst(2);
        e.findViewById(R.id.tv_edit_address_delete).performClick();
        // The delete asks for confirmation, and the test confirms with the dialog's positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(e::isFinishing);
        assertNull(store().get("addresses", older.getString("id")));
        // newer is read after the delete and must now carry the default flag, so deleting the
        // default passes the flag to the address that remains.
        assertEquals("1", newer.getString("is_default"));
    }

    @Test
    public void pullingUpTheAddressBookAddsNoCopies() {
        String uid = login(0).getString("id");
        address(uid, "1");
        address(uid, "0");
        // A live view of the server's pending requests. Waiting for it to empty means every
        // request started so far has been answered.
        List<String> open = TestServer.requests();
        ManagerAddressActivity m = start(ManagerAddressActivity.class, new Intent());
        TestServer.waitUntil(open::isEmpty);
        PullToRefreshListView list = m.findViewById(R.id.lv_receive_goods_content);
        ListView rows = list.getRefreshableView();
        BoardRulesTest.pullUp(list);
        TestServer.waitUntil(open::isEmpty);
        // After the pull-up loads again, the count is still header plus two, so the second load
        // replaced the rows instead of appending copies.
        assertEquals(3, rows.getAdapter().getCount()); // the two addresses after the pull-down header
    }

    private static JSONObject address(String uid, String dflt) {
        // Stores an address row for uid directly in the server's store and returns the stored
        // object. The name is built from the default flag, and the other fields are fixed.
        return store().insert("addresses", new JSONObject().fluentPut("user_id", uid).fluentPut("name", "收货" + dflt)
                .fluentPut("phone", "13900000000").fluentPut("area", "海港区").fluentPut("address", "文化路").fluentPut("is_default", dflt));
    }

    @Test
    public void searchHistoryIsKeptUntilCleared() {
        login(0);
        // A round with a single share, whose title is used as the search text so that the search
        // matches exactly one product.
        String title = round(3, 1).getString("title");
        SearchActivity s = start(SearchActivity.class, new Intent());
        ((EditText) s.findViewById(R.id.et_search)).setText(title);
        // Clicks the view with id mesage, which starts the search. The test then waits until the
        // grid shows the one match.
        s.findViewById(R.id.mesage).performClick();
        PullToRefreshGridView grid = s.findViewById(R.id.gv_botem);
        TestServer.waitUntil(() -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getAdapter().getCount() == 1);
        // A fresh SearchActivity must list the earlier search as the first history entry, so the
        // history outlives the activity that recorded it.
        SearchActivity again = start(SearchActivity.class, new Intent());
        ListView history = again.findViewById(R.id.lv_msglist);
        assertEquals(title, history.getAdapter().getItem(0));
        again.findViewById(R.id.tv_clearsearchhistory).performClick();
        assertNull(history.getAdapter());
        // Clearing leaves the stored history as an empty string under search_history rather than
        // removing the key, since a missing key would give the null default here.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE).getString("search_history", null));
    }

    @Test
    public void searchingAgainFromHistoryShowsOnlyItsResults() {
        login(0);
        // Two single-share rounds with different titles. The second title is searched first, then
        // the first title, so both end up in the history.
        String first = round(3, 1).getString("title"), second = round(3, 1).getString("title");
        SearchActivity s = start(SearchActivity.class, new Intent());
        ((EditText) s.findViewById(R.id.et_search)).setText(second);
        s.findViewById(R.id.mesage).performClick();
        PullToRefreshGridView grid = s.findViewById(R.id.gv_botem);
        TestServer.waitUntil(() -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getAdapter().getCount() == 1);
        SearchActivity again = start(SearchActivity.class, new Intent());
        ((EditText) again.findViewById(R.id.et_search)).setText(first);
        again.findViewById(R.id.mesage).performClick();
        GridView results = ((PullToRefreshGridView) again.findViewById(R.id.gv_botem)).getRefreshableView();
        TestServer.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        ListView history = again.findViewById(R.id.lv_msglist);
        // Searches the history for the second title by position rather than assuming an order,
        // because the test does not depend on how the history is sorted.
        int at = 0;
        while (!second.equals(history.getAdapter().getItem(at))) at++;
        List<String> open = TestServer.requests();
        // Tapping the history entry repeats that search. The snapshot taken just before lets the
        // test wait until its requests are answered.
        history.performItemClick(null, at, 0);
        TestServer.waitUntil(open::isEmpty);
        assertEquals(1, results.getAdapter().getCount());
        // Exactly one result, the second round, is shown, so the results of the previous search
        // were replaced and not added to.
        assertEquals(second, ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tv_menu_product_list_title)).getText().toString());
    }
}
