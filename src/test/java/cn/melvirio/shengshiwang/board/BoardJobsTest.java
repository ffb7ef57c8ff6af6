package cn.melvirio.shengshiwang.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.WriteLifeCircleActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;
import stubserver.Store;

/** Reading a board post, commenting on it, rating and collecting it, through its screen. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** What the login stores, for user 1 at the seeded city's centre. */
    static void login(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", userId);
        SpUtils.putData(c, "is_Login", !"0".equals(userId));
        MyApplication.mID = userId;
        MyApplication.Latitude = 39.93;
        MyApplication.Longitude = 119.59;
    }

    /** A supply post of its own with two pictures, as publishing stores it. */
    static JSONObject post(String contents, double lat, double lng, int type) {
        Store s = TestServer.get().store();
        JSONObject a = new JSONObject();
        a.put("kind", "gq");
        a.put("type", type);
        a.put("user_id", 2);
        a.put("city_id", 1);
        a.put("category_id", type == 1 ? 40 : 52);
        a.put("contents", contents);
        a.put("images", s.rootUrl() + "/upload/ph_4f81bd.png|" + s.rootUrl() + "/upload/ph_9bbb59.png");
        a.put("latitude", lat);
        a.put("longitude", lng);
        a.put("add_time", s.now());
        return s.insert("articles", a);
    }

    static LifeCircleDetailActivity open(JSONObject a) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LifeCircleDetailActivity.class)
                .putExtra("id", a.getIntValue("id")).putExtra("type", 2);
        LifeCircleDetailActivity d = Robolectric.buildActivity(LifeCircleDetailActivity.class, i).setup().get();
        TextView content = d.findViewById(R.id.tv_content);
        TestServer.waitUntil(() -> a.getString("contents").equals(content.getText().toString()));
        return d;
    }

    @Before
    public void user() {
        login("1");
    }

    @Test
    public void readCommentRateAndCollect() {
        JSONObject a = post("出租海景房一套，电话13900001111", 39.931, 119.591, 2);
        LifeCircleDetailActivity d = open(a);
        assertEquals(2, ((GridView) d.findViewById(R.id.mygridview)).getAdapter().getCount());

        d.findViewById(R.id.ll_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_comments)).setText("还有房吗？");
        pop.getContentView().findViewById(R.id.tv_send_comments).performClick();
        ListView comments = ((PullToRefreshListView) d.findViewById(R.id.mylistview)).getRefreshableView();
        TestServer.waitUntil(() -> comments.getAdapter().getCount() > 2);
        TextView row = comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_content);
        assertEquals("还有房吗？", row.getText().toString());

        TextView good = d.findViewById(R.id.tv_good);
        good.performClick();
        TestServer.waitUntil(() -> "1".equals(good.getText().toString()));
        good.performClick();
        TestServer.waitUntil(() -> "0".equals(good.getText().toString()));
        TextView bad = d.findViewById(R.id.tv_bad);
        bad.performClick();
        TestServer.waitUntil(() -> "1".equals(bad.getText().toString()));

        TextView star = d.findViewById(R.id.tv_star);
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> "已收藏".equals(star.getText().toString()));
        assertEquals("已收藏", open(a).<TextView>findViewById(R.id.tv_star).getText().toString());
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> !"已收藏".equals(star.getText().toString()));
        assertTrue(open(a).<TextView>findViewById(R.id.tv_bad).getText().toString().equals("1"));
    }

    /** The barter circle's writer, as its 发布 button opens it for circle 1 (city 1). */
    static WriteLifeCircleActivity writer() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WriteLifeCircleActivity.class)
                .putExtra("pageIndex", 3).putExtra("circle_id", "1");
        WriteLifeCircleActivity w = Robolectric.buildActivity(WriteLifeCircleActivity.class, i).setup().get();
        RadioGroup categories = w.findViewById(R.id.myrg);
        TestServer.waitUntil(() -> categories.getChildCount() > 0);
        return w;
    }

    @Test
    public void postIntoBarterCircle() {
        WriteLifeCircleActivity w = writer();
        ((RadioButton) ((RadioGroup) w.findViewById(R.id.myrg)).getChildAt(0)).setChecked(true);
        ((EditText) w.findViewById(R.id.et_title)).setText("旧书换绿植");
        ((EditText) w.findViewById(R.id.et_content)).setText("三本小说换一盆绿萝");
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(w::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject a = TestServer.get().store().first("articles", r -> "旧书换绿植".equals(r.getString("title")));
        assertEquals("life", a.getString("kind"));
        assertEquals(1, a.getIntValue("circle_id"));
        assertEquals(95, a.getIntValue("category_id"));
    }
}
