package cn.melvirio.shengshiwang.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.CommentActivity;
import cn.melvirio.shengshiwang.activity.FindPersonDetailActivity;
import cn.melvirio.shengshiwang.activity.me.AddWork;
import cn.melvirio.shengshiwang.activity.me.MaijiOrderlistActvity;
import cn.melvirio.shengshiwang.activity.me.MineRuzhu;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumWork;
import cn.melvirio.shengshiwang.utils.SpUtils;
import stubserver.Store;

/** Shop jobs through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static void login(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", userId);
        SpUtils.putData(c, "is_Login", !"0".equals(userId));
        MyApplication.mID = userId;
        MyApplication.Latitude = 39.93;
        MyApplication.Longitude = 119.59;
    }

    static Store store() {
        return TestServer.get().store();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A job ad of shop 1 as the owner's posting stores it. */
    static JSONObject jobAd(String name) {
        JSONObject x = new JSONObject();
        x.put("user_id", 3);
        x.put("ct_id", 1);
        x.put("name", name);
        x.put("type", "全职");
        x.put("salary", "3000-5000");
        x.put("nums", 2);
        x.put("sex", 0);
        x.put("place", "海港区");
        x.put("contents", "负责后厨");
        x.put("add_time", store().now());
        return store().insert("recruitments", x);
    }

    static FindPersonDetailActivity jobPage(JSONObject ad) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindPersonDetailActivity.class)
                .putExtra("type", 2).putExtra("id", ad.getIntValue("id"));
        FindPersonDetailActivity d = Robolectric.buildActivity(FindPersonDetailActivity.class, i).setup().get();
        TextView title = d.findViewById(R.id.tv_title);
        TestServer.waitUntil(() -> ad.getString("name").equals(title.getText().toString()));
        return d;
    }

    /** Picks a picture for one of the application's image slots, as the album hands it back. */
    private static void pickPicture(MineRuzhu m, int slot) throws Exception {
        m.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        File f = File.createTempFile("card", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void applyingToOpenAShopWaitsForReview() throws Exception {
        login("2");
        MineRuzhu m = Robolectric.buildActivity(MineRuzhu.class).setup().get();
        type(m, R.id.ev_shop_name, "李记海鲜");
        m.findViewById(R.id.tv_no).performClick();
        m.findViewById(R.id.tv_shop).performClick();
        TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog parents = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        String parent = parents.getItems()[0].toString();
        parents.clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(((TextView) m.findViewById(R.id.tv_shop)).getText().toString().startsWith(parent + ","));
        type(m, R.id.pepole_name, "李四");
        type(m, R.id.pepoel_phone, "13800000002");
        type(m, R.id.ev_all_adress, "海港区海滨路2号");
        m.findViewById(R.id.tv_loction).performClick();
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("longitude", "119.6").putExtra("latitude", "39.94").putExtra("ct_id", "1").putExtra("loction", "海港区"));
        pickPicture(m, R.id.iv_me_to);
        pickPicture(m, R.id.iv_me_too);
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(() -> store().first("shops", s -> "李记海鲜".equals(s.getString("name"))) != null);
        JSONObject shop = store().first("shops", s -> "李记海鲜".equals(s.getString("name")));
        assertEquals(0, shop.getIntValue("status"));
        assertEquals(2, shop.getIntValue("user_id"));
        assertEquals(1, shop.getIntValue("city_id"));
        assertEquals(2, shop.getString("id_cards").split("\\|").length);
        assertEquals("", ((EditText) m.findViewById(R.id.ev_shop_name)).getText().toString());
    }

    @Test
    public void ownerPostsAJobAdAndItShowsInTheShopInformation() {
        login("3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MaijiOrderlistActvity.class).putExtra("ct_id", "1");
        MaijiOrderlistActvity info = Robolectric.buildActivity(MaijiOrderlistActvity.class, i).setup().get();
        View add = info.findViewById(R.id.tv_add);
        assertNotNull(add);
        add.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhaopin).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        AddWork w = Robolectric.buildActivity(AddWork.class, next).setup().get();
        type(w, R.id.ev_name, "配菜师傅");
        type(w, R.id.ev_nums, "2");
        type(w, R.id.ev_place, "海港区文化路1号");
        type(w, R.id.ev_contents, "熟悉火锅配菜");
        w.findViewById(R.id.tv_nan).performClick();
        TestServer.waitUntil(() -> ReflectionHelpers.getField(w, "morePopupWindow2") != null);
        FrameLayout pop = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "morePopupWindow2"), "fl_pop_more");
        ListView salaries = pop.findViewById(R.id.lv_pop_more);
        salaries.performItemClick(null, 1, 1);
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(w::isFinishing);
        JSONObject ad = store().first("recruitments", r -> "配菜师傅".equals(r.getString("name")));
        assertEquals("1", ad.getString("ct_id"));
        assertEquals(1, ad.getIntValue("sex"));
        assertEquals(salaries.getItemAtPosition(1), ad.getString("salary"));
        MaijiOrderlistActvity again = Robolectric.buildActivity(MaijiOrderlistActvity.class, i).setup().get();
        TestServer.waitUntil(() -> {
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                if (!"0".equals(f.getArguments().getString("type"))) continue;
                for (DatumWork d : ReflectionHelpers.<List<DatumWork>>getField(f, "masegeSaveBeans")) {
                    if ("配菜师傅".equals(d.job_name)) return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aFourStarReviewIsStoredForTheProduct() {
        login("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("type", 1).putExtra("id", 2);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
        c.findViewById(R.id.iv4).performClick();
        assertEquals("4星", ((TextView) c.findViewById(R.id.tv_start_count)).getText().toString());
        type(c, R.id.et_content, "味道不错，上菜快");
        c.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        JSONObject e = store().first("evaluations", r -> "味道不错，上菜快".equals(r.getString("contents")));
        assertEquals(4, e.getIntValue("star"));
        assertEquals(5, e.getIntValue("group_id"));
        assertEquals("2", e.getString("parent_id"));
    }

    @Test
    public void aCustomerCommentsOnAShopJobAd() {
        login("1");
        JSONObject ad = jobAd("传菜员");
        FindPersonDetailActivity d = jobPage(ad);
        d.findViewById(R.id.ll_comment).performClick();
        Object pop = ReflectionHelpers.getField(d, "commentsPop");
        ((EditText) ReflectionHelpers.getField(pop, "et_comments")).setText("周末可以兼职吗");
        ((View) ReflectionHelpers.getField(pop, "tv_send_comments")).performClick();
        TestServer.waitUntil(() -> store().first("evaluations", r -> "周末可以兼职吗".equals(r.getString("contents"))) != null);
        JSONObject e = store().first("evaluations", r -> "周末可以兼职吗".equals(r.getString("contents")));
        assertEquals(3, e.getIntValue("group_id"));
        assertEquals(ad.getString("id"), e.getString("parent_id"));
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.mylistview)).getRefreshableView();
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
