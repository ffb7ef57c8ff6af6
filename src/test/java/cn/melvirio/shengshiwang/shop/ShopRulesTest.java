/*
 * Robolectric tests of the guards around the shop screens, run against the shared TestServer and
 * its store. A guest is sent to LoginActivity from both the application menu and the collect star.
 * Incomplete application and job forms are refused with a toast and nothing is stored. Saving a
 * products list whose rows were never filled writes no goods. The collect star adds and removes
 * one row in the collections table. A review needs text and a logged-in user. The helpers come
 * from ShopJobsTest, and each test calls login with a user id before it opens screens.
 */
package cn.melvirio.shengshiwang.shop;

import static cn.melvirio.shengshiwang.shop.ShopJobsTest.login;
import static cn.melvirio.shengshiwang.shop.ShopJobsTest.open;
import static cn.melvirio.shengshiwang.shop.ShopJobsTest.store;
import static cn.melvirio.shengshiwang.shop.ShopJobsTest.text;
import static cn.melvirio.shengshiwang.shop.ShopJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.CommentActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.me.AddWork;
import cn.melvirio.shengshiwang.activity.me.GoodsSave;
import cn.melvirio.shengshiwang.activity.me.MineRuzhu;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;

/** The rules the shop jobs rest on: login gate, required fields, collect toggling, review states. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @BeforeClass
    public static void server() {
        // Touches the shared TestServer once before any test, so it exists before the screens send
        // requests or the tests read store().
        TestServer.get();
    }

    private static CompanyCardActivity shop1() {
        // Opens the card for shop 1 and passes it through ShopJobsTest.loaded, keyed on the
        // shop-name view, before returning it, so later clicks act on that page.
        return ShopJobsTest.loaded(open(CompanyCardActivity.class, new Intent().putExtra("id", 1)), R.id.tv_shop_name);
    }

    private static int collected(String user) {
        // group_id is compared as the number 1 while data_id and user_id are compared as strings;
        // 0 means not collected, 1 means collected once, and a duplicate row would show as 2.
        return store().count("collections", c -> c.getIntValue("group_id") == 1 && "1".equals(c.getString("data_id")) && user.equals(c.getString("user_id")));
    }

    @Test
    public void guestIsSentToLogIn() {
        // User id "0" plays the guest: both the application menu and the collect star must end at
        // LoginActivity.
        login("0");
        MineRuzhu m = open(MineRuzhu.class, new Intent());
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        CompanyCardActivity page = shop1();
        page.findViewById(R.id.tv_shou_cang).performClick();
        // For a guest the star first shows a hint dialog, and only confirming it starts the login
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theApplicationFormOpensOfflineBehindTheNetworkPrompt() {
        login("2");
        // With no active network, MineRuzhu shows its network-settings prompt on open, and the
        // title check shows the form itself still opened beneath it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MineRuzhu m = open(MineRuzhu.class, new Intent());
        assertEquals("网络连接不可用，是否进行设置？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_hint_message));
        assertEquals("我要入驻", text(m.getWindow().getDecorView(), R.id.tv_title_bar_title));
    }

    @Test
    public void applicationAndJobAdNeedTheirFieldsAndBlankProductsAreDropped() {
        login("2");
        MineRuzhu m = open(MineRuzhu.class, new Intent());
        // Only the shop name is filled, so submitting must be refused with the completion toast
        // and leave no shop row with that name.
        type(m, R.id.ev_shop_name, "只有店名");
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请您完善入住信息！", ShadowToast.getTextOfLatestToast());
        assertNull(store().first("shops", s -> "只有店名".equals(s.getString("name"))));
        login("3");
        AddWork w = open(AddWork.class, new Intent());
        type(w, R.id.ev_name, "只有职位");
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请您完善招聘信息！", ShadowToast.getTextOfLatestToast());
        // After the refusal the job form must still be open.
        assertFalse(w.isFinishing());
        login("2");
        // A copy of shop 2 without its id is inserted, so the store assigns a fresh id that no
        // goods rows point to yet.
        JSONObject shop = (JSONObject) store().get("shops", 2).clone();
        shop.remove("id");
        String ct = store().insert("shops", shop).getString("id");
        GoodsSave g = open(GoodsSave.class, new Intent().putExtra("ct_id", ct));
        ListView list = g.findViewById(R.id.shop_list);
        // Waits until the list holds six rows, none of them typed into, then saves; the screen
        // must finish while storing no goods for the new ct_id.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getCount() == 6);
        g.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(g::isFinishing);
        assertEquals(0, store().count("goods", x -> ct.equals(x.getString("ct_id"))));
    }

    @Test
    public void collectingTheShopCardToggles() {
        // A new user with no collections, so the counts start from zero whatever other tests have
        // stored.
        String user = store().insert("users", JSONObject.parseObject("{nick_name:'收藏者'}")).getString("id");
        login(user);
        CompanyCardActivity page = shop1();
        View star = page.findViewById(R.id.tv_shou_cang);
        star.performClick();
        // Each click is awaited through the star's label before the store is counted, because the
        // change arrives asynchronously.
        TestServer.waitUntil(() -> "已收藏".equals(text(star, R.id.tv_shou_cang)));
        assertEquals(1, collected(user));
        star.performClick();
        TestServer.waitUntil(() -> "收藏".equals(text(star, R.id.tv_shou_cang)));
        assertEquals(0, collected(user));
        star.performClick();
        // A third click, checked on a newly opened card, shows that the collected state is read
        // back from the server and not only kept in the first page.
        TestServer.waitUntil(() -> "已收藏".equals(text(shop1().getWindow().getDecorView(), R.id.tv_shou_cang)));
    }

    @Test
    public void reviewNeedsTextAndALoggedInUser() {
        login("1");
        Intent i = new Intent().putExtra("type", 1).putExtra("id", 1);
        CommentActivity c = open(CommentActivity.class, i);
        // The rating starts at five stars before any input.
        assertEquals("5星", text(c.getWindow().getDecorView(), R.id.tv_start_count));
        c.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // As a guest with text entered, the login toast is awaited because it may arrive after a
        // request; the screen stays open and no evaluation with that text is stored.
        login("0");
        CommentActivity guest = open(CommentActivity.class, i);
        type(guest, R.id.et_content, "游客的评价");
        guest.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guest.isFinishing());
        assertNull(store().first("evaluations", e -> "游客的评价".equals(e.getString("contents"))));
    }
}
