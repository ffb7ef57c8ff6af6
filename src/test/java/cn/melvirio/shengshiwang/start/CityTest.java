/*
 * Drives the main screen and the city list under Robolectric against the shared test server,
 * checking how a located city becomes the app's stored city. Each test that needs a located city
 * sets it through the system property ssw.location.city before building MainActivity3, and the
 * @After hook clears it. Server answers arrive asynchronously, so every check on loaded data goes
 * through TestServer.waitUntil. Results are read back from MyApplication's static fields, SpUtils
 * preferences, and the labels and dialogs on screen.
 */
package cn.melvirio.shengshiwang.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.siderbar.SortAdapter;
import stubserver.Store;

/** The located city resolved through GetCityInfo and offered on the home tab, and picking another city. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @BeforeClass
    public static void server() {
        // Calls TestServer.get() once before any test so the server is in place before an activity
        // sends requests; the returned instance is not kept.
        TestServer.get();
    }

    @After
    public void noFix() {
        // System properties last for the whole JVM, so without this a located city set by one test
        // would leak into the next.
        System.clearProperty("ssw.location.city");
    }

    @Test
    public void locatedCityIsResolvedAndStored() {
        // Set before the activity is built so the located city is already there when the main
        // screen starts up.
        System.setProperty("ssw.location.city", "北京市");
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // city_id is filled asynchronously, so the test polls for the id the server gives this
        // city, 2, before checking the rest.
        TestServer.waitUntil(() -> "2".equals(MyApplication.city_id));
        // The full located name stays in MyApplication.City, while preferences keep the numeric id
        // and the shorter name the server returned.
        assertEquals("北京市", MyApplication.City);
        assertEquals(2, SpUtils.getData(main, "city_id", 0));
        assertEquals("北京", SpUtils.getData(main, "city_name", ""));
    }

    @Test
    public void locatedCityIsOfferedOnTheHomeTabAndItsListsLoad() {
        // The located city differs from the label's starting city, which is what makes the main
        // screen offer a switch.
        System.setProperty("ssw.location.city", "石家庄");
        Store s = TestServer.get().store();
        JSONObject a = new JSONObject();
        // One gq article in city 3 gives the list opened after switching a row to show; 3 is also
        // the id stored when 石家庄 is picked in the last test.
        a.put("kind", "gq"); a.put("type", 1); a.put("user_id", 2); a.put("city_id", 3); a.put("category_id", 40);
        a.put("contents", "石家庄求职：会计，三年经验。"); a.put("add_time", s.now());
        s.insert("articles", a);
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TextView label = main.findViewById(R.id.tv_local_city);
        // Until the offer is confirmed, the label keeps showing the earlier city.
        TestServer.waitUntil(() -> offer() != null);
        assertEquals("秦皇岛", label.getText().toString());
        offer().findViewById(R.id.tv_hint_confirm).performClick();
        assertEquals("石家庄", label.getText().toString());

        // The fourth tab's list counts as loaded for the new city only when its first row shows
        // the inserted article's text.
        main.btn_main_tab4.setChecked(true);
        TestServer.waitUntil(() -> {
            ListView list = main.findViewById(R.id.mylistview);
            return list != null && list.getCount() > 0 && a.getString("contents").equals(((TextView)
                    list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
        });
    }

    /** The hint dialog offering to switch to the located city, if one is showing. */
    static Dialog offer() {
        // isShowing is checked as well, so only a dialog that is still open counts. m is null for
        // dialogs without a message view. Returns null when nothing matches, which is the
        // condition waitUntil polls on.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(R.id.tv_hint_message);
            if (d.isShowing() && m != null && m.getText().toString().startsWith("是否切换到当前城市：")) return d;
        }
        return null;
    }

    @Test
    public void pickedCityChangesStoredCityAndHomeLabel() {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TextView label = main.findViewById(R.id.tv_local_city);
        // The click only records the start intent. The test replays that intent into
        // CityListActivity and later uses it to deliver the list's result.
        label.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());

        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        ListView cities = list.findViewById(R.id.lv_city_list);
        // The ListView's adapter wraps the SortAdapter with headers, so its count includes them.
        // Once the count passes three, the city rows are taken as loaded.
        TestServer.waitUntil(() -> cities.getAdapter().getCount() > 3);
        SortAdapter sorted = (SortAdapter) ((HeaderViewListAdapter) cities.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < sorted.getCount(); i++) {
            // The click goes to the second child of each row titled 石家庄, not to the row itself.
            if ("石家庄".equals(sorted.getItem(i).title)) {
                ((ViewGroup) sorted.getView(i, null, cities)).getChildAt(1).performClick();
            }
        }
        // Picking sets RESULT_OK on the list and stores the id right away, before the main screen
        // learns of it.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(3, SpUtils.getData(main, "city_id", 0));

        // The label changes only once the result reaches the main screen, which the test delivers
        // by hand with the same intent.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("石家庄", label.getText().toString());

        // the list opened again offers that city's districts, and picking one stores its name
        CityListActivity again = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
        GridView districts = again.findViewById(R.id.noscrollgrid1);
        // Triggers the district request for the stored city; the grid gets its adapter when the
        // answer arrives.
        again.findViewById(R.id.tv_select_location).performClick();
        TestServer.waitUntil(() -> districts.getAdapter() != null);
        // Position 0 picks the first district, whose name is stored under city_DIS.
        districts.performItemClick(null, 0, 0);
        assertEquals("长安区", SpUtils.getData(main, "city_DIS", ""));
    }
}
