/*
 * Exercises shop-owner and customer jobs screen by screen under Robolectric against TestServer's
 * store. These cover opening a shop, posting, commenting on, paging and deleting job ads, saving
 * products, shop pages, gallery pictures and contact cards, coupon zones, shop page links, coupon
 * redemption and product reviews. Tests set the acting user with login, seed rows straight into
 * the store, build each activity from an explicit Intent with open, and follow launches with next,
 * which asserts the started class. Activity results are handed back by hand through result or
 * receiveResult. Waits go through TestServer.waitUntil because screens fill in only after the
 * server answers, and outcomes are checked in store rows and in adapter views built on demand.
 */
package cn.melvirio.shengshiwang.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.CommentActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.FindPersonDetailActivity;
import cn.melvirio.shengshiwang.activity.MoreDuoBaoActivity;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.activity.VrShopCouponActivity;
import cn.melvirio.shengshiwang.activity.VrShopDetailsMoresActivity;
import cn.melvirio.shengshiwang.activity.me.AddWork;
import cn.melvirio.shengshiwang.activity.me.Addpepol;
import cn.melvirio.shengshiwang.activity.me.Changepepol;
import cn.melvirio.shengshiwang.activity.me.GoodsSave;
import cn.melvirio.shengshiwang.activity.me.MaijiOrderlistActvity;
import cn.melvirio.shengshiwang.activity.me.MineRuzhu;
import cn.melvirio.shengshiwang.activity.me.Pic;
import cn.melvirio.shengshiwang.activity.me.Shop_save;
import cn.melvirio.shengshiwang.activity.me.Shoping;
import cn.melvirio.shengshiwang.activity.me.ShopingNews;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.PepolBean;
import cn.melvirio.shengshiwang.fragment.MoreDuoBaoFragment;
import cn.melvirio.shengshiwang.fragment.MoreDuoBaoFragment1;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import stubserver.Store;

/** Shop jobs through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @BeforeClass
    public static void server() {
        // Calls TestServer.get() before any test opens a screen, so the store and server exist
        // ahead of the first request.
        TestServer.get();
    }

    static void login(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", userId);
        // User id "0" is stored as logged out and any other id as logged in; the id also goes into
        // the preferences and MyApplication.mID as a string.
        SpUtils.putData(c, "is_Login", !"0".equals(userId));
        MyApplication.mID = userId;
    }

    static Store store() {
        return TestServer.get().store();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent i) {
        // setClass rewrites the intent's component to the given screen, so any Intent, even one
        // captured from another activity's launch, can be built as that screen and fully set up.
        return Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen the activity started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next queued launch, so a second call reads the launch after it; the class
        // name must match before the screen is built, so a wrong target fails here.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    static void result(Activity a, Intent data) {
        // Consumes the activity's next queued launch and answers it with RESULT_OK and the given
        // data, as if the picker or camera it opened had returned; call it only after the tap that
        // queued that launch.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    static <T extends Activity> T loaded(T a, int id) {
        // Returns once the given view, cast to TextView, shows any text, taken as the sign that
        // the screen's server data has been drawn.
        TestServer.waitUntil(() -> ((TextView) a.findViewById(id)).length() > 0);
        return a;
    }

    /** A job ad of shop 1 as the owner's posting stores it. */
    static JSONObject jobAd(String name) {
        // Fixed fields place the ad under user 3 and shop ct_id 1. The name and a store timestamp
        // are added, and insert returns the stored row, whose id the tests read.
        JSONObject x = JSONObject.parseObject("{user_id:3,ct_id:1,type:'全职',salary:'3000-5000',nums:2,sex:0,place:'海港区'}");
        x.put("name", name);
        x.put("add_time", store().now());
        return store().insert("recruitments", x);
    }

    static FindPersonDetailActivity jobPage(JSONObject ad) {
        // Type 2 with the ad's id opens the job ad detail; the title being filled marks it as
        // loaded.
        return loaded(open(FindPersonDetailActivity.class, new Intent().putExtra("type", 2).putExtra("id", ad.getIntValue("id"))), R.id.tv_title);
    }

    private static void pickPicture(Activity a, View slot) throws Exception {
        // Taps the picture slot, chooses the gallery option in the dialog that appears, then
        // answers the pending launch with a file Uri of a new, empty temporary PNG.
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        result(a, new Intent().setData(Uri.fromFile(File.createTempFile("pic", ".png"))));
    }

    @Test
    public void applyingToOpenAShopWaitsForReview() throws Exception {
        login("2");
        MineRuzhu m = open(MineRuzhu.class, new Intent());
        type(m, R.id.ev_shop_name, "李记海鲜");
        type(m, R.id.pepole_name, "李四");
        type(m, R.id.pepoel_phone, "13800000002");
        type(m, R.id.ev_all_adress, "海港区海滨路2号");
        m.findViewById(R.id.tv_no).performClick();
        m.findViewById(R.id.tv_shop).performClick();
        // The category list comes from the server, so the picker dialog is awaited before it is
        // used.
        TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Remembers the first top-level category's caption, then picks item 0 twice. Each
        // clickOnItem acts on the latest alert dialog, the second one expected to be the child
        // list opened by the first pick.
        String parent = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The chosen category text is expected to be the parent caption, a comma, then the child.
        assertTrue(text(m.getWindow().getDecorView(), R.id.tv_shop).startsWith(parent + ","));
        m.findViewById(R.id.tv_loction).performClick();
        // Answers the location picker with longitude, latitude and ct_id, all as string extras.
        result(m, new Intent().putExtra("longitude", "119.6").putExtra("latitude", "39.94").putExtra("ct_id", "1"));
        pickPicture(m, m.findViewById(R.id.iv_me_to));
        pickPicture(m, m.findViewById(R.id.iv_me_too));
        m.findViewById(R.id.tv_title_bar_menu).performClick();
        // Submitting sends the application; the store is polled until a shop with that name
        // exists.
        TestServer.waitUntil(() -> store().first("shops", s -> "李记海鲜".equals(s.getString("name"))) != null);
        ListView mine = open(Shoping.class, new Intent()).findViewById(R.id.shop_list);
        TestServer.waitUntil(() -> mine.getAdapter() != null);
        // The newest shop is expected in the last row of the owner's list, with the under-review
        // status caption.
        View row = mine.getAdapter().getView(mine.getCount() - 1, null, mine);
        assertEquals("李记海鲜", text(row, R.id.tv_title));
        assertEquals("审核中", text(row, R.id.tv_save_shop));
    }

    @Test
    public void ownerPostsAJobAdToTheShopInformation() {
        login("3");
        Intent i = new Intent().putExtra("ct_id", "1");
        MaijiOrderlistActvity info = open(MaijiOrderlistActvity.class, i);
        info.findViewById(R.id.tv_add).performClick();
        // The add dialog's recruitment option leads to AddWork, checked by next below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhaopin).performClick();
        AddWork w = next(info, AddWork.class);
        type(w, R.id.ev_name, "配菜师傅");
        type(w, R.id.ev_nums, "2");
        type(w, R.id.ev_place, "海港区文化路1号");
        type(w, R.id.ev_contents, "熟悉火锅配菜");
        w.findViewById(R.id.tv_nan).performClick();
        // The gender popup is a private field created by the tap. Reflection reads it and its
        // fl_pop_more layout, and the next line clicks item 1 of its list, which the checks below
        // expect to save sex 1 and show 男.
        TestServer.waitUntil(() -> ReflectionHelpers.getField(w, "morePopupWindow2") != null);
        FrameLayout pop = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "morePopupWindow2"), "fl_pop_more");
        ((ListView) pop.findViewById(R.id.lv_pop_more)).performItemClick(null, 1, 1);
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        // A finishing AddWork marks the posting as sent, so the store can be checked.
        TestServer.waitUntil(w::isFinishing);
        assertEquals(1, store().first("recruitments", r -> "配菜师傅".equals(r.getString("name"))).getIntValue("sex"));
        // The 招聘 tab reloads on the posting's message and draws the new ad first, as a job row.
        ListView jobs = ((PullToRefreshListView) info.findViewById(R.id.listview)).getRefreshableView();
        int first = jobs.getHeaderViewsCount();
        // Waits until the first data row after the headers names the new ad, which needs the list
        // to reload after the post.
        TestServer.waitUntil(() -> jobs.getCount() > first && "配菜师傅".equals(text(jobs.getAdapter().getView(first, null, jobs), R.id.job_name)));
        assertEquals("男", text(jobs.getAdapter().getView(first, null, jobs), R.id.sex));
    }

    @Test
    public void aCustomerCommentsOnAShopJobAd() {
        login("1");
        JSONObject ad = jobAd("传菜员");
        FindPersonDetailActivity d = jobPage(ad);
        d.findViewById(R.id.ll_comment).performClick();
        // The comment popup and its text field and send button are private fields, so they are
        // reached through reflection.
        Object pop = ReflectionHelpers.getField(d, "commentsPop");
        ((EditText) ReflectionHelpers.getField(pop, "et_comments")).setText("周末可以兼职吗");
        ((View) ReflectionHelpers.getField(pop, "tv_send_comments")).performClick();
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.mylistview)).getRefreshableView();
        // Waits until at least one data row appears beyond the headers and footers.
        TestServer.waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The stored evaluation's parent_id must equal the ad's id; both are compared as strings.
        assertEquals(ad.getString("id"), store().first("evaluations", r -> "周末可以兼职吗".equals(r.getString("contents"))).getString("parent_id"));
    }

    @Test
    public void pullingUpAJobAdsCommentsAddsTheNextPageBelowTheFirst() {
        JSONObject ad = jobAd("收银员");
        // Seeds twelve comments on the ad; since the first page holds ten rows, pulling up should
        // add the remaining two.
        for (int i = 1; i <= 12; i++) {
            JSONObject e = JSONObject.parseObject("{group_id:3,user_id:2,data_id:0}");
            e.put("parent_id", ad.getString("id"));
            e.put("contents", "问题" + i);
            e.put("add_time", store().now());
            store().insert("evaluations", e);
        }
        FindPersonDetailActivity d = jobPage(ad);
        PullToRefreshListView pull = d.findViewById(R.id.mylistview);
        ListView list = pull.getRefreshableView();
        // Headers and footers are counted once so the row counts below compare data rows only.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        TestServer.waitUntil(() -> list.getCount() == extra + 10);
        list.setSelection(list.getCount() - 1);
        // Scrolls to the last row and waits until the list cannot scroll further down, so the drag
        // that follows starts from the list's end.
        TestServer.waitUntil(() -> !list.canScrollVertically(1));
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y 600 and an up at y 50 with the same downTime t form one upward drag; no move
        // events are sent between them.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
        // Once the count changes it must be extra + 12: with one header and no footer, for
        // example, 11 becomes 13, the last two comments appended below the first ten.
        TestServer.waitUntil(() -> list.getCount() != extra + 10);
        assertEquals(extra + 12, list.getCount());
    }

    /** The position of the row of list whose view `id` shows `text`; -1 when none does. */
    static int find(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh with getView and a null convertView, so this reads the
            // adapter's data rather than what is on screen; rows lacking the view are skipped.
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /** The goods grid of a savings-coupon zone page (MoreDuoBaoFragment or MoreDuoBaoFragment1), once loaded, with category `name` picked. */
    static GridView zone(MoreDuoBaoActivity a, Class<? extends Fragment> page, String name) {
        // A one-element array lets the lambda hand the page's view out, because captured locals
        // must be effectively final.
        View[] v = new View[1];
        TestServer.waitUntil(() -> {
            // Each poll advances the main looper by 100 ms so delayed posts can run; if several
            // fragments of the class exist, the last one listed wins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) v[0] = f.getView();
            return v[0] != null && ((GridView) v[0].findViewById(R.id.gv_goods)).getCount() > 0;
        });
        RadioGroup tabs = v[0].findViewById(R.id.rg_category1);
        // Clicks every radio button whose caption equals name; if none matches, the current
        // category stays.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (name.equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        return v[0].findViewById(R.id.gv_goods);
    }

    /** Taps the tile of the coupon grid titled `title`. */
    static void tap(GridView grid, String title) {
        // Waits for the tile, then clicks a freshly built view of it, so the click listener must
        // be the one getView attaches.
        TestServer.waitUntil(() -> find(grid, R.id.tv_goods_name, title) >= 0);
        grid.getAdapter().getView(find(grid, R.id.tv_goods_name, title), null, grid).performClick();
    }

    @Test
    public void ownersNewProductOpensFromItsCouponCategoryWithTimeAndDistance() throws Exception {
        login("3");
        // Fixes the user's position before the product page opens; the expected distance text
        // below depends on it and on the shop's stored coordinates.
        MyApplication.Latitude = 39.93;
        MyApplication.Longitude = 119.59;
        // Copies shop 1 under a new id so the new shop starts without goods; the id is removed
        // from the clone, so the stored shop 1 keeps its own.
        JSONObject shop = (JSONObject) store().get("shops", 1).clone();
        shop.remove("id");
        int ct = store().insert("shops", shop).getIntValue("id");
        GoodsSave g = open(GoodsSave.class, new Intent().putExtra("ct_id", "" + ct));
        ListView list = g.findViewById(R.id.shop_list);
        // Waits until the goods editor shows exactly six rows for the empty shop.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getCount() == 6);
        View row = list.getAdapter().getView(0, null, list);
        pickPicture(g, row.findViewById(R.id.iv_logo));
        // The gallery pick is answered first with an empty file; this answers the follow-up launch
        // with a 60 by 60 bitmap under the data extra.
        result(g, new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        EditText title = row.findViewById(R.id.ev_name);
        title.requestFocus();
        title.setText("招牌鸳鸯锅");
        g.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(g::isFinishing);
        JSONObject added = store().first("goods", x -> "招牌鸳鸯锅".equals(x.getString("title")));
        // The saved image must point into the server's upload area, so the bitmap was uploaded
        // rather than kept local.
        assertTrue(added.getString("img_url").contains("/upload/"));
        MoreDuoBaoActivity coupons = open(MoreDuoBaoActivity.class, new Intent());
        // The new product must appear among the tiles of the named category on the first zone
        // page.
        tap(zone(coupons, MoreDuoBaoFragment.class, "美食券"), "招牌鸳鸯锅");
        View p = loaded(next(coupons, ProductDetailActivity.class), R.id.tv_goodstitle).getWindow().getDecorView();
        // Expected text joins a 1.02 km distance with the arrival_time the store saved on the
        // goods row.
        assertEquals("距您当前位置：1.02km    预计" + added.getString("arrival_time") + "到达", text(p, R.id.tv_googs_distance));
        // The visit counter reads 1 after this first open of the product.
        assertEquals("访问量(1)", text(p, R.id.tv_read_count));
    }

    @Test
    public void aProductPhotoTakenWithTheCameraIsCroppedSquare() throws Exception {
        login("3");
        GoodsSave g = open(GoodsSave.class, new Intent().putExtra("ct_id", "1"));
        ListView list = g.findViewById(R.id.shop_list);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        // the app's files sit on the shared storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(g.getExternalFilesDir(null).toPath().getParent().getParent().getParent().getParent());
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_logo).performClick();
        // Chooses the camera option in the picture dialog, which queues the camera launch read
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camare).performClick();
        Intent camera = shadowOf(g).getNextStartedActivity();
        assertTrue(PotoCast.tempFile.createNewFile()); // the camera app writes the shot
        // The camera launch is answered with RESULT_OK and an empty intent; the shot is expected
        // at PotoCast.tempFile, which is why that file was created first.
        shadowOf(g).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(g).getNextStartedActivity();
        // The next launch is the crop request, which must ask for a 600 by 600 output.
        assertEquals(600, crop.getIntExtra("outputX", 0));
        assertEquals(600, crop.getIntExtra("outputY", 0));
    }

    @Test
    public void aProductPictureThatFailsToLoadIsKeptWhenTheProductsAreSaved() {
        login("3");
        JSONObject shop = (JSONObject) store().get("shops", 1).clone();
        shop.remove("id");
        int ct = store().insert("shops", shop).getIntValue("id");
        String lost = store().rootUrl() + "/upload/gone.png"; // answers 404
        store().insert("goods", new JSONObject().fluentPut("ct_id", ct).fluentPut("title", "老照片套餐").fluentPut("img_url", lost));
        GoodsSave g = open(GoodsSave.class, new Intent().putExtra("ct_id", "" + ct));
        TestServer.waitUntil(() -> ReflectionHelpers.<List<?>>getField(g, "goodsBeans1").size() == 1); // its download is over
        g.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(g::isFinishing);
        // After saving, the stored img_url must still be the URL that could not be loaded.
        assertEquals(lost, store().first("goods", x -> "老照片套餐".equals(x.getString("title"))).getString("img_url"));
    }

    @Test
    public void eachCouponRowOpensItsOwnTarget() {
        login("1");
        MoreDuoBaoActivity coupons = open(MoreDuoBaoActivity.class, new Intent());
        GridView first = zone(coupons, MoreDuoBaoFragment.class, "购物券");
        // Exactly one tile is expected in this category before it is tapped.
        TestServer.waitUntil(() -> first.getCount() == 1);
        tap(first, "代金券100元");
        Intent shop = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CompanyCardActivity.class.getName(), shop.getComponent().getClassName());
        // The shop coupon opens the company card of shop 1.
        assertEquals(1, shop.getIntExtra("id", 0));
        // Switches to the second zone page, whose coupon opens a web page instead of a shop.
        coupons.findViewById(R.id.tv_winning_record_state_right).performClick();
        tap(zone(coupons, MoreDuoBaoFragment1.class, "娱乐券"), "小包三小时");
        Intent web = shadowOf(coupons).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(store().rootUrl() + "/html/reward.html", web.getStringExtra("url"));
    }

    @Test
    public void theShopPageOpensItsJobAdsExchangesAndCoupons() {
        login("1");
        JSONObject ad = jobAd("洗碗工");
        // Seeds an exchange post of kind zh for shop 1, to be found by its contents below.
        JSONObject swap = store().insert("articles", JSONObject.parseObject("{kind:'zh',user_id:3,ct_id:1,city_id:1,contents:'旧桌椅换餐具'}"));
        CompanyCardActivity page = loaded(open(CompanyCardActivity.class, new Intent().putExtra("id", 1)), R.id.tv_shop_name);
        page.findViewById(R.id.tv_zhao_pin).performClick();
        VrShopDetailsMoresActivity more = next(page, VrShopDetailsMoresActivity.class);
        ListView rows = more.findViewById(R.id.noscrolllist);
        // Clicks the row found by the ad's name; the click is passed a null view and id 0.
        rows.performItemClick(null, find(rows, R.id.job_name, "洗碗工"), 0);
        Intent job = shadowOf(more).getNextStartedActivity();
        assertEquals(FindPersonDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(ad.getIntValue("id"), job.getIntExtra("id", 0));
        // rb2 switches the same list to exchange rows, so find runs again on the new contents.
        more.findViewById(R.id.rb2).performClick();
        rows.performItemClick(null, find(rows, R.id.tv_content, "旧桌椅换餐具"), 0);
        Intent exchange = shadowOf(more).getNextStartedActivity();
        assertEquals(swap.getIntValue("id"), exchange.getIntExtra("id", 0));
        // The exchange launch carries the post's id plus an exchange flag of 1.
        assertEquals(1, exchange.getIntExtra("exchange", 0));
        page.findViewById(R.id.tv_sheng_qian_ma).performClick();
        ListView products = next(page, VrShopCouponActivity.class).findViewById(R.id.lv_coupon);
        // Row 1 of the coupon list must show the shop's coupon product.
        assertEquals("代金券100元", text(products.getAdapter().getView(1, null, products), R.id.tv_title));
    }

    @Test
    public void ownerDeletesAPostedJobAd() {
        login("3");
        JSONObject ad = jobAd("临时帮工");
        MaijiOrderlistActvity info = open(MaijiOrderlistActvity.class, new Intent().putExtra("ct_id", "1"));
        ListView jobs = ((PullToRefreshListView) info.findViewById(R.id.listview)).getRefreshableView();
        // The ad must be found at a position above 0, below the list's first row.
        TestServer.waitUntil(() -> find(jobs, R.id.job_name, "临时帮工") > 0);
        info.findViewById(R.id.tv_title_bar_menu).performClick(); // 编辑
        View[] select = new View[1];
        // Each poll rebuilds the ad's row and keeps its select view in the array; edit mode counts
        // as on once that view is visible.
        TestServer.waitUntil(() -> (select[0] = jobs.getAdapter().getView(find(jobs, R.id.job_name, "临时帮工"), null, jobs)
                .findViewById(R.id.select)).getVisibility() == View.VISIBLE);
        select[0].performClick();
        info.findViewById(R.id.tv_title_bar_menu).performClick(); // 删除
        TestServer.waitUntil(() -> find(jobs, R.id.job_name, "临时帮工") < 0);
        // Once no row names the ad, the store must no longer hold it.
        assertNull(store().get("recruitments", ad.getString("id")));
    }

    @Test
    public void pullingTheListDownInEditModeKeepsTheSelectedJobAd() {
        login("3");
        JSONObject ad = jobAd("夜班保安");
        MaijiOrderlistActvity info = open(MaijiOrderlistActvity.class, new Intent().putExtra("ct_id", "1"));
        PullToRefreshListView pull = info.findViewById(R.id.listview);
        ListView jobs = pull.getRefreshableView();
        TestServer.waitUntil(() -> find(jobs, R.id.job_name, "夜班保安") > 0);
        info.findViewById(R.id.tv_title_bar_menu).performClick(); // 编辑
        View[] select = new View[1];
        TestServer.waitUntil(() -> (select[0] = jobs.getAdapter().getView(find(jobs, R.id.job_name, "夜班保安"), null, jobs)
                .findViewById(R.id.select)).getVisibility() == View.VISIBLE);
        select[0].performClick();
        // Keeps the list of the request queue's outstanding requests; it is polled below, so it is
        // expected to empty as those requests finish.
        List<String> open = TestServer.requests(MyHttpUtils.mRequestQueue);
        int below = pull.getHeight() - 10; // under the one row, so the drag taps no row
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, below, 0));
        // A 500 px downward drag from near the bottom, with the same downTime for both events,
        // pulls the list to refresh.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, below + 500, 0));
        TestServer.waitUntil(open::isEmpty); // the reload, and a deletion if one is sent
        TestServer.waitUntil(() -> find(jobs, R.id.job_name, "夜班保安") > 0);
        // After the refresh the menu caption is back to the one tapped to enter edit mode, and the
        // selected ad is still stored: the pull deleted nothing.
        assertEquals("编辑", text(info.getWindow().getDecorView(), R.id.tv_title_bar_menu));
        assertNotNull(store().get("recruitments", ad.getString("id")));
    }

    /** A new owner's approved copy of shop 1 (a logo, no video cover), opened from 我的店铺. */
    static ShopingNews ownShop(String phone) {
        return ownShop(phone, null);
    }

    /** The same, with these gallery pictures ("|" between them) when not null. */
    static ShopingNews ownShop(String phone, String images) {
        JSONObject u = new JSONObject();
        u.put("phone", phone);
        // A new user with that phone owns just the copy made below, so 我的店铺 lists exactly one
        // shop.
        String owner = store().insert("users", u).getString("id");
        JSONObject shop = (JSONObject) store().get("shops", 1).clone();
        shop.remove("id");
        // The copy keeps shop 1's fields but takes the new owner and, when given, the gallery
        // string.
        shop.put("user_id", owner);
        if (images != null) shop.put("images", images);
        store().insert("shops", shop);
        login(owner);
        Shoping mine = open(Shoping.class, new Intent());
        ListView shops = mine.findViewById(R.id.shop_list);
        // Waits for exactly one row, then opens it as the owner's shop page.
        TestServer.waitUntil(() -> shops.getAdapter() != null && shops.getCount() == 1);
        shops.performItemClick(null, 0, 0);
        return next(mine, ShopingNews.class);
    }

    @Test
    public void savingTheShopPageWithTextOnlyStoresTheTextAndKeepsTheLogo() {
        ShopingNews news = ownShop("13800000121");
        TestServer.waitUntil(() -> {
            // Retries the tap on each poll until it queues a launch; peek leaves that launch for
            // next to consume.
            news.findViewById(R.id.tv_shop_order_manager).performClick();
            return shadowOf(news).peekNextStartedActivity() != null;
        });
        Shop_save page = next(news, Shop_save.class);
        type(page, R.id.ev_infor, "新店开业，全场八折。");
        // Saves with only the info text changed, then waits for the page to finish.
        page.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(page::isFinishing);
        // The logo is sent empty, or re-encoded once Glide has shown it: either way it stays.
        assertTrue(store().first("shops", x -> "新店开业，全场八折。".equals(x.getString("infor"))).getString("logo").contains("/upload/"));
    }

    @Test
    public void aGalleryPictureThatFailsToLoadIsKeptWhenTheShopPageIsSaved() {
        String lost = store().rootUrl() + "/upload/gone.png"; // answers 404
        // Two gallery pictures, the second being the URL that cannot be loaded.
        ShopingNews news = ownShop("13800000123", store().rootUrl() + "/upload/ph_f79646.png|" + lost);
        TestServer.waitUntil(() -> {
            news.findViewById(R.id.tv_shop_order_manager).performClick();
            return shadowOf(news).peekNextStartedActivity() != null;
        });
        Shop_save page = next(news, Shop_save.class);
        GridView gallery = page.findViewById(R.id.ngv_selectimgs);
        // Waits until the gallery holds both pictures before saving.
        TestServer.waitUntil(() -> gallery.getAdapter().getCount() == 2);
        type(page, R.id.ev_infor, "图库照旧。");
        page.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(page::isFinishing);
        // The saved images string, split on "|", must still hold two URLs with the missing one
        // second.
        String[] images = store().first("shops", x -> "图库照旧。".equals(x.getString("infor"))).getString("images").split("\\|");
        assertEquals(2, images.length);
        assertEquals(lost, images[1]);
    }

    @Test
    public void aCustomPictureThatFailsToLoadIsKeptWhenThePicturesAreSaved() {
        ShopingNews news = ownShop("13800000124");
        // The owner's store row is changed directly after ownShop; the pictures screen opened next
        // is expected to read the new custom_images.
        JSONObject shop = store().first("shops", x -> MyApplication.mID.equals(x.getString("user_id")));
        String lost = store().rootUrl() + "/upload/gone.png"; // answers 404
        shop.put("custom_images", store().rootUrl() + "/upload/ph_f79646.png|" + lost);
        news.findViewById(R.id.tv_shop_add_goods).performClick();
        Pic pic = next(news, Pic.class);
        GridView grid = pic.findViewById(R.id.ngv_selectimgs);
        TestServer.waitUntil(() -> grid.getAdapter().getCount() == 2);
        pic.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(pic::isFinishing);
        // The same row object is read back, so the save is expected to update it in place.
        String[] images = shop.getString("custom_images").split("\\|");
        assertEquals(2, images.length);
        assertEquals(lost, images[1]);
    }

    @Test
    public void aCardAddedWithoutPicturesIsStoredAndShowsItsGenderWhenEditedAndSaved() {
        ShopingNews news = ownShop("13800000122");
        news.findViewById(R.id.tv_shop_balance_details).performClick();
        // peek leaves the for-result launch queued for next to build Addpepol; its intent is kept
        // to deliver the result later.
        Intent ask = shadowOf(news).peekNextStartedActivityForResult().intent;
        Addpepol add = next(news, Addpepol.class);
        type(add, R.id.ev_weixin_name, "钱老板");
        type(add, R.id.ev_weixin_number, "qian_boss");
        add.findViewById(R.id.tv_sex).performClick();
        // The gender choices are found as the application's latest PopupWindow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This option, confirmed with tv_ok, picks the gender that the edit screen later shows as
        // 女.
        pop.findViewById(R.id.tv_selectphotonative).performClick();
        pop.findViewById(R.id.tv_ok).performClick();
        add.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(add::isFinishing);
        assertNotNull(store().first("cards", c -> "qian_boss".equals(c.getString("wx_no"))));
        // Forwards Addpepol's result code, with no data, back to the shop page.
        shadowOf(news).receiveResult(ask, shadowOf(add).getResultCode(), null);
        // Waits until the shop page's private pepolBean has an id, after which the same tap is
        // expected to open Changepepol instead of Addpepol.
        TestServer.waitUntil(() -> ((PepolBean) ReflectionHelpers.getField(news, "pepolBean")).id != null);
        news.findViewById(R.id.tv_shop_balance_details).performClick();
        Changepepol edit = next(news, Changepepol.class);
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.tv_sex));
        type(edit, R.id.ev_sign, "欢迎来聊");
        edit.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(edit::isFinishing);
        assertEquals("欢迎来聊", store().first("cards", c -> "qian_boss".equals(c.getString("wx_no"))).getString("sign"));
    }

    static ProductDetailActivity product(int id) {
        // Type 1 with the product id opens the product detail; a filled title marks it as loaded.
        return loaded(open(ProductDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", 1)), R.id.tv_goodstitle);
    }

    @Test
    public void aCouponCodeIsVerifiedOnceAndRefusedTheSecondTime() {
        login("1");
        ProductDetailActivity p = product(1);
        // Asks for a quantity of 1 before booking and confirming in the hint dialog.
        type(p, R.id.rv_cunt, "1");
        p.findViewById(R.id.ll_appoint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        TestServer.waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code this redemption created: the first unused code of user 1 in the store.
        JSONObject code = store().first("redeem_codes", c -> "1".equals(c.getString("user_id")) && c.getIntValue("used") == 0);
        // Switches to owner 3, whose first shop in 我的店铺 verifies the code.
        login("3");
        Shoping mine = open(Shoping.class, new Intent());
        ListView shops = mine.findViewById(R.id.shop_list);
        TestServer.waitUntil(() -> shops.getAdapter() != null);
        shops.performItemClick(null, 0, 0);
        ShopingNews news = next(mine, ShopingNews.class);
        type(news, R.id.tv_code, code.getString("code"));
        news.findViewById(R.id.tv_yanzheng).performClick();
        // The first check succeeds; the same code checked again must bring the already-used toast.
        TestServer.waitUntil(() -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        news.findViewById(R.id.tv_yanzheng).performClick();
        TestServer.waitUntil(() -> "该码已核销".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFourStarReviewShowsOnTheProduct() {
        login("1");
        ProductDetailActivity p = product(2);
        p.findViewById(R.id.ll_comment).performClick();
        Intent i = shadowOf(p).getNextStartedActivityForResult().intent;
        CommentActivity c = open(CommentActivity.class, i);
        // iv4 is the fourth star, so the review is stored with a score of 4.
        c.findViewById(R.id.iv4).performClick();
        type(c, R.id.et_content, "味道不错，上菜快");
        c.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(c::isFinishing);
        // Returns the comment screen's result code to the product page, which reloads its reviews.
        shadowOf(p).receiveResult(i, shadowOf(c).getResultCode(), null);
        ListView reviews = p.findViewById(R.id.noscrolllist);
        TestServer.waitUntil(() -> reviews.getAdapter() != null && reviews.getCount() > 0);
        assertEquals("味道不错，上菜快", text(reviews.getAdapter().getView(0, null, reviews), R.id.tv_content));
        // The product's score must read "4.0" once the review is shown.
        assertEquals("4.0", text(p.getWindow().getDecorView(), R.id.tv_sorce));
    }
}
