/*
 * Robolectric tests of rules behind the home tab, using HomeTabTest's helpers to build the home
 * screen, log in and fake the camera. FirstFragment2.onClickImage maps redirect codes 1 to 12 to a
 * screen and an expected extra; code 13 shows a toast and code 14 starts nothing. An empty search
 * word leaves the saved history and the history fragment in place. A scanned code the server does
 * not know is rejected, and a known code is not used up.
 */
package cn.melvirio.shengshiwang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.bean.FirstImageData2;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.fragment.SearchHistoryFragment;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

/** The rules the home tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void eachRedirectCodeOpensItsScreen() {
        MainActivity3 main = HomeTabTest.home();
        String p = "cn.melvirio.shengshiwang.";
        // Indexed by code; slot 0 is null because codes start at 1.
        String[] screens = {null, BrowserActivity.class.getName(), p + "activity.LifeCircleActivity2", p + "activity.LifeCircleActivity2",
                p + "activity.me.duobao.DuobaoActvity", p + "activity.MoreDuoBaoActivity", p + "activity.SchoolCircleActivity",
                p + "activity.ProductDetailActivity", MainActivity3.class.getName(), p + "activity.HeadlinesDetailsActivity",
                MainActivity3.class.getName(), p + "activity.VrShopDetailsVideoActivity", p + "activity.me.duobao.Prize_Activity"};
        // Each entry is an extra key and its expected value, or null where no extra is checked;
        // code 12 uses key "ID".
        String[][] extras = {null, {"url", "http://x/y"}, null, {"index", "2"}, null, null, null, {"id", "5"}, {"index", "2"},
                {"id", "5"}, {"index", "3"}, {"id", "5"}, {"ID", "5"}};
        for (int code = 1; code <= 12; code++) {
            FirstFragment2.onClickImage(main, new FirstImageData2(code, "t", "http://x/y", 5, true));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("code " + code, screens[code], next.getComponent().getClassName());
            // Comparing through String.valueOf accepts an extra stored as an int or as a String,
            // e.g. 5 and "5".
            if (extras[code] != null) assertEquals("code " + code, extras[code][1], String.valueOf(next.getExtras().get(extras[code][0])));
        }
        FirstFragment2.onClickImage(main, new FirstImageData2(13, "", "", 0, false));
        // Code 13 needs the WeChat client, which the test device lacks, so only this toast
        // appears.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        FirstFragment2.onClickImage(main, new FirstImageData2(14, "", "", 0, false));
        // Code 14 opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptySearchWordSearchesNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SpUtils.putData(search, "history_str", "海鲜");
        // The search field is still empty when search is tapped.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // The saved history stays as it was.
        assertEquals("海鲜", SpUtils.getData(search, "history_str", ""));
        Fragment shown = search.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof SearchHistoryFragment);
    }

    @Test
    public void aScannedCodeTheServerDoesNotKnowIsNotRedeemed() throws Exception {
        // The server knows code "K9P4" for goods 1, while the camera reads "K9P5", which differs
        // in its last character.
        JSONObject known = HomeTabTest.redeemCode("goods", 1, "K9P4");
        MainActivity3 main = HomeTabTest.home();
        HomeTabTest.loginAs(main, "3");
        HomeTabTest.cameraSees("SSW_SBDB_GOODS_ID=1&code=K9P5");
        HomeTabTest.open(main, R.id.iv_package, QRCodeActivity.class);
        TestServer.waitUntil(() -> "核销码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The known code must stay unused after the rejected scan.
        assertEquals(0, known.getIntValue("used"));
    }
}
