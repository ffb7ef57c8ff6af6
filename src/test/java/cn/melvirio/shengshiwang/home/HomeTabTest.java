/*
 * Drives the home tab of MainActivity3 under Robolectric against the shared TestServer. It checks
 * that the banner, the tiles, the video feed search, channel reordering, shop search and QR
 * scanning each reach the right screen or server state. Every test builds a fresh main activity
 * through home(), which waits for the server-fed banner dots and channel tabs, then drains the
 * launches queued during startup. Helpers read results back from the view tree (tabs, videosOnTab)
 * or from the server store (tabIds). cameraSees writes a QR image file and publishes its path in a
 * system property before the scanner is opened.
 */
package cn.melvirio.shengshiwang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
import cn.melvirio.shengshiwang.activity.QRCodeResultActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.VideoCategoryActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.fragment.FirstFragment4;
import cn.melvirio.shengshiwang.fragment.HeadlinesFragment;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;

/** The home tab's jobs, through the running app against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Calls TestServer.get() once before any test builds an activity that talks to the server; the
     * result is not kept, because each later use fetches it again through get().
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static MainActivity3 home() {
        // setup() runs the full create, start and resume sequence, so the tab's first server
        // requests are already under way when this returns.
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ViewGroup points = main.findViewById(R.id.ll_points);
        // Blocks until both the banner indicator row and the channel tab row have children, so
        // both server answers have been drawn. The empty-bodied loop that follows pops every
        // launch queued during startup, so a test's first getNextStartedActivity returns only what
        // its own tap started.
        TestServer.waitUntil(() -> points.getChildCount() > 0 && tabs(main).size() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    static List<String> tabs(Activity main) {
        // The indicator's first child is taken as the row of tab views, in on-screen order; each
        // child is cast to TextView, so any other kind of child would throw ClassCastException.
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator2)).getChildAt(0);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) l.add(((TextView) row.getChildAt(i)).getText().toString());
        return l;
    }

    /** Taps a view of the home tab and starts the screen it asked for. */
    static <T extends Activity> T open(MainActivity3 main, int id, Class<T> screen) {
        // The click must queue a launch whose component class is exactly the expected screen; the
        // assertion compares class names, not intent actions.
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the screen from the captured intent, so its extras reach onCreate as they would
        // on a real launch.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A QR code with the text, as the grey-level image file the camera stand-in reads. */
    static void cameraSees(String text) throws Exception {
        // Encodes the text as a QR symbol in a BitMatrix of at least 160 by 160 cells, where set
        // cells are dark.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Binary PGM (P5) header: width, height and a maximum grey of 255, so each following byte
        // is one pixel.
        out.write(("P5\n" + m.getWidth() + " " + m.getHeight() + "\n255\n").getBytes("US-ASCII"));
        // Row-major pixels, top row first: set matrix cells become 0 (black) and clear ones 255
        // (white), one byte per pixel as the header promises.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) out.write(m.get(x, y) ? 0 : 255);
        File f = File.createTempFile("qrcode", ".pgm");
        Files.write(f.toPath(), out.toByteArray());
        // Publishes the temporary file's path as the ssw.camera_image system property; tests call
        // this before opening the scanner, so the property is already set when that screen starts.
        System.setProperty("ssw.camera_image", f.getPath());
    }

    @Test
    public void bannerAndTilesFromServerOpenTheirScreens() {
        MainActivity3 main = home();
        // The first tile's caption must be the server's text, which shows the tile row was filled
        // from the response.
        assertEquals("求职招聘", ((TextView) main.findViewById(R.id.tv_image_01)).getText().toString());
        main.findViewById(R.id.ll_image_02).performClick();
        // Tapping the second tile must queue a LifeCircleActivity2 launch; only the class name is
        // checked.
        assertEquals("cn.melvirio.shengshiwang.activity.LifeCircleActivity2", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ViewGroup banner = main.findViewById(R.id.rollViewPager);
        // The banner pager's first child is clicked; the launch must target BrowserActivity with a
        // url extra ending in the reward page path.
        banner.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/html/reward.html"));
        // Building the browser from that intent and finding fl_browser shows it can start with the
        // banner's extras.
        assertNotNull(Robolectric.buildActivity(BrowserActivity.class, next).setup().get().findViewById(R.id.fl_browser));
    }

    @Test
    public void videoFeedSearchShowsTheMatchingVideo() {
        JSONObject v = new JSONObject();
        // Seeds one video row with category_id 80 and status 1 before home() runs, so the stored
        // video already exists when the home tab's feeds first load.
        v.put("user_id", 1); v.put("category_id", 80); v.put("status", 1); v.put("title", "潮汐观测日记");
        v.put("add_time", "2024-05-01 10:00:00");
        TestServer.get().store().insert("videos", v);
        MainActivity3 main = home();
        EditText search = main.findViewById(R.id.et_search);
        search.setText("潮汐观测");
        // onEditorAction with IME_ACTION_SEARCH submits the query the way the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Passes once the first channel's list holds exactly one item; videosOnTab returns -1
        // while that page is not yet attached, so the wait rides over a page that is still being
        // built.
        TestServer.waitUntil(() -> videosOnTab(main, 0) == 1);
    }

    static int videosOnTab(MainActivity3 main, int tab) {
        // Looks among the home fragment's child fragments for the HeadlinesFragment that is
        // attached directly under the pager and whose "id" argument equals the category id of the
        // tab at that index, then returns its adapter's item count.
        for (Fragment f : fragment4(main).getChildFragmentManager().getFragments()) {
            if (f instanceof HeadlinesFragment && f.getView() != null && f.getView().getParent() == main.findViewById(R.id.pager) && f.getArguments().getString("id").equals(tabIds(main).get(tab))) {
                RecyclerView.Adapter<?> a = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.mPullToRefreshRecyclerView)).getRefreshableView().getAdapter();
                return a.getItemCount();
            }
        }
        // -1 means no attached page matches the tab, for example while the pager is still creating
        // it.
        return -1;
    }

    static FirstFragment4 fragment4(MainActivity3 main) {
        // Returns the first FirstFragment4 found; failing with an AssertionError instead of
        // returning null gives a clear message when the tab is absent.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FirstFragment4) return (FirstFragment4) f;
        throw new AssertionError("no home tab");
    }

    static List<String> tabIds(MainActivity3 main) {
        List<String> ids = new ArrayList<>();
        for (String name : tabs(main)) {
            // Maps each visible tab title to the first store category in group "video" whose name
            // equals it, so the list of ids follows the tabs' on-screen order.
            JSONObject c = TestServer.get().store().first("categories", r -> "video".equals(r.getString("group_id")) && name.equals(r.getString("name")));
            ids.add(c.getString("id"));
        }
        return ids;
    }

    @Test
    public void customisedChannelOrderIsKept() {
        MainActivity3 main = home();
        List<String> before = tabs(main);
        main.findViewById(R.id.iv_more_video).performClick();
        // The more button starts VideoCategoryActivity for a result, so the intent is read from
        // the for-result queue and reused below to deliver the answer.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        VideoCategoryActivity cat = Robolectric.buildActivity(VideoCategoryActivity.class, next).setup().get();
        ListView list = cat.findViewById(R.id.lv_channels);
        // Builds the third channel's row and taps its up control; the expectation below is that
        // this moves that channel from index 2 to index 1.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_channel_up).performClick();
        // Clicking row 1 picks a channel; the picker is expected to have set RESULT_OK straight
        // away.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(cat).getResultCode());
        // Hands the picker's result back to the main activity, because separately built activities
        // do not pass results to each other here.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, shadowOf(cat).getResultIntent());
        // The picked row, index 1, must become the pager's current page.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<String> after = new ArrayList<>(before);
        // Expected order: for tabs [A, B, C, D], remove(2) takes C and add(1, C) gives [A, C, B,
        // D].
        after.add(1, after.remove(2));
        assertEquals(after, tabs(main));
        // A second, freshly built home tab must show the same order, so the change outlives the
        // first activity instance.
        assertEquals(after, tabs(home()));
    }

    @Test
    public void searchFindsTheSeededShopAndKeepsTheWord() {
        // Opens the search screen from the title bar's search field and checks that SearchActivity
        // was the launch.
        SearchActivity search = open(home(), R.id.tv_title_search, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_contact)).setText("火锅");
        search.findViewById(R.id.tv_search).performClick();
        // Runs pending main-thread tasks so work posted by the search click has started before the
        // wait.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.mylistview)).getRefreshableView();
        // Header rows come first in the adapter, so h is the index of the first result row.
        int h = list.getHeaderViewsCount();
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > h);
        View row = list.getAdapter().getView(h, null, list);
        assertEquals("海港老火锅", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(list).performItemClick(h);
        // Clicking that row must launch something carrying shop id 1 as the int extra "id".
        assertEquals(1, shadowOf(search).getNextStartedActivity().getIntExtra("id", -1));
        // The word must be recorded in the history_str preference; contains is used because the
        // history may also hold earlier words.
        assertTrue(((String) SpUtils.getData(search, "history_str", "")).contains("火锅"));
    }

    @Test
    public void scannedUrlOpensTheResultScreen() throws Exception {
        cameraSees("http://example.com/shop?id=1");
        QRCodeActivity scan = open(home(), R.id.iv_package, QRCodeActivity.class);
        // Drains main-looper tasks so whatever the scanner posted has run before the next launch
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, next).setup().get();
        assertEquals("http://example.com/shop?id=1", ((TextView) result.findViewById(R.id.tv_result_content)).getText().toString());
        // A scanned URL gives the result screen's button the caption for visiting the address.
        assertEquals("访问网址", ((TextView) result.findViewById(R.id.btn_result_go)).getText().toString());
    }

    static void loginAs(Activity a, String id) {
        // Marks the user as logged in through the user_id and is_Login preferences and the static
        // MyApplication.mID, all holding the id as a string.
        SpUtils.putData(a, "user_id", id);
        SpUtils.putData(a, "is_Login", true);
        MyApplication.mID = id;
    }

    static JSONObject redeemCode(String kind, int dataId, String code) {
        JSONObject c = new JSONObject();
        // A fresh code is unused (used 0) and belongs to user 2; kind and dataId say which record
        // it redeems.
        c.put("kind", kind); c.put("data_id", dataId); c.put("code", code); c.put("user_id", 2); c.put("used", 0);
        // Returns the stored row, which the calling test later reads again for its used flag.
        return TestServer.get().store().insert("redeem_codes", c);
    }

    @Test
    public void shopOwnerRedeemsAScannedCoupon() throws Exception {
        // Seeds code Q7K2 of kind ct for record 1; the scanned text below carries the same id and
        // code.
        JSONObject code = redeemCode("ct", 1, "Q7K2");
        MainActivity3 main = home();
        // Logs in as user 3 after home() has started, so the scan runs under that user.
        loginAs(main, "3");
        cameraSees("SSW_SQQ_CT_ID=1&code=Q7K2");
        open(main, R.id.iv_package, QRCodeActivity.class);
        // Waits for the success toast text rather than a launch, since a redeem scan reports in a
        // toast.
        TestServer.waitUntil(() -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row returned by insert is read again; the assertion expects the server to have set
        // used to 1 on that same object.
        assertEquals(1, code.getIntValue("used"));
    }
}
