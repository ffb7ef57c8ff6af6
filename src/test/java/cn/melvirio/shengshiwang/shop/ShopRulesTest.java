package cn.melvirio.shengshiwang.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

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
import cn.melvirio.shengshiwang.activity.CommentActivity;
import cn.melvirio.shengshiwang.activity.FindPersonDetailActivity;
import cn.melvirio.shengshiwang.activity.me.AddWork;
import cn.melvirio.shengshiwang.activity.me.MineRuzhu;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;

/** The rules the shop jobs rest on: login gate, required fields, collect toggling, review states. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static int collections(JSONObject ad) {
        return ShopJobsTest.store().count("collections", c -> c.getIntValue("group_id") == 3 && ad.getString("id").equals(c.getString("data_id")));
    }

    @Test
    public void guestIsSentToLogIn() {
        ShopJobsTest.login("0");
        MineRuzhu m = Robolectric.buildActivity(MineRuzhu.class).setup().get();
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        JSONObject ad = ShopJobsTest.jobAd("洗碗工");
        FindPersonDetailActivity d = ShopJobsTest.jobPage(ad);
        d.findViewById(R.id.ll_collect).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(0, collections(ad));
    }

    @Test
    public void applicationAndJobAdFormsNeedTheirFields() {
        ShopJobsTest.login("2");
        MineRuzhu m = Robolectric.buildActivity(MineRuzhu.class).setup().get();
        ShopJobsTest.type(m, R.id.ev_shop_name, "只有店名");
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请您完善入住信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        assertNull(ShopJobsTest.store().first("shops", s -> "只有店名".equals(s.getString("name"))));

        ShopJobsTest.login("3");
        AddWork w = Robolectric.buildActivity(AddWork.class).setup().get();
        ShopJobsTest.type(w, R.id.ev_name, "只有职位");
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请您完善招聘信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    @Test
    public void collectingAJobAdToggles() {
        ShopJobsTest.login("1");
        JSONObject ad = ShopJobsTest.jobAd("收银员");
        FindPersonDetailActivity d = ShopJobsTest.jobPage(ad);
        TextView star = d.findViewById(R.id.tv_star);
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> "已收藏".equals(star.getText().toString()));
        assertEquals(1, collections(ad));
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> "收藏名片".equals(star.getText().toString()));
        assertEquals(0, collections(ad));
    }

    @Test
    public void reviewNeedsTextAndALoggedInUser() {
        ShopJobsTest.login("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("type", 1).putExtra("id", 1);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        assertEquals("5星", ((TextView) c.findViewById(R.id.tv_start_count)).getText().toString());
        c.findViewById(R.id.tv_title_bar_menu).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ShopJobsTest.login("0");
        CommentActivity guest = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        ShopJobsTest.type(guest, R.id.et_content, "游客的评价");
        guest.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guest.isFinishing());
        assertNull(ShopJobsTest.store().first("evaluations", e -> "游客的评价".equals(e.getString("contents"))));
    }
}
