/*
 * Exercises the board and circle screens from end to end against the shared TestServer. Tests seed
 * rows straight into its Store, set a user with login, drive real activities built by Robolectric,
 * and poll with TestServer.waitUntil until asynchronous responses reach the views. The static
 * helpers are reused by BoardRulesTest. next consumes the last intent an activity started, so it
 * must follow the click that started it, and place and search chain several such steps. The
 * @Before hook logs user 1 in before every test.
 */
package cn.melvirio.shengshiwang.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity2;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity3;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity2;
import cn.melvirio.shengshiwang.activity.SearchActivity3;
import cn.melvirio.shengshiwang.activity.WriteSchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.WriteLifeCircleActivity;
import cn.melvirio.shengshiwang.activity.me.AddGongQiu2;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.BannerBean;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.map.BaiduMapActivity;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;
import cn.melvirio.shengshiwang.weight.pic.NativeImageActivity;
import stubserver.Store;

/** Reading a board post, commenting on it, rating and collecting it, through its screen. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    @BeforeClass
    public static void server() {
        // Makes sure the shared server is running before any screen in the class sends a request.
        TestServer.get();
    }

    /** What the login stores, for the user in the seeded city (1), at its centre. */
    static void login(String userId) {
        Context c = RuntimeEnvironment.getApplication();
        SpUtils.putData(c, "user_id", userId);
        // The login flag is false only for the guest id "0"; any other id counts as logged in.
        SpUtils.putData(c, "is_Login", !"0".equals(userId));
        SpUtils.putData(c, "city_id", 1);
        // Setting the MyApplication statics as well as the preferences means code that reads
        // either one sees the same user and position.
        MyApplication.mID = userId;
        // BoardRulesTest measures distance from this point: a post at 39.935,119.595 is expected
        // in range and one at 39.96,119.59 is not.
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
        // The category follows the type: type 1 gets 40, and any other type gets 52.
        a.put("category_id", type == 1 ? 40 : 52);
        a.put("contents", contents);
        // The two URLs are joined by '|', the separator the listing test later splits on, so the
        // detail grid shows two pictures.
        a.put("images", s.rootUrl() + "/upload/ph_4f81bd.png|" + s.rootUrl() + "/upload/ph_9bbb59.png");
        a.put("latitude", lat);
        a.put("longitude", lng);
        // The time comes from the store's own clock, so it agrees with rows the server writes
        // itself.
        a.put("add_time", s.now());
        // The stored row is returned, and callers read its assigned id from it.
        return s.insert("articles", a);
    }

    static LifeCircleDetailActivity open(JSONObject a) {
        // The screen is always opened with type 2, whatever type the post was stored with.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LifeCircleDetailActivity.class)
                .putExtra("id", a.getIntValue("id")).putExtra("type", 2);
        LifeCircleDetailActivity d = Robolectric.buildActivity(LifeCircleDetailActivity.class, i).setup().get();
        TextView content = d.findViewById(R.id.tv_content);
        // Waiting until the content view shows the post's text means callers get a screen whose
        // first load has finished.
        TestServer.waitUntil(() -> a.getString("contents").equals(content.getText().toString()));
        return d;
    }

    @Before
    public void user() {
        // Every test starts as user 1; tests that need someone else call login again after this.
        login("1");
    }

    /** Starts the screen `from` asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // screen would find nothing, and the class-name check catches a click that opened some
        // other screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** The main screen on its board tab (tab 4). */
    static View board(MainActivity3 main) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above empties the queue of activities started during MainActivity3's setup, so
        // later next() calls see only what the board starts.
        main.btn_main_tab4.setChecked(true);
        Fragment[] tab = new Fragment[1];
        // The tab fragment is attached asynchronously; the one-element array lets the lambda pass
        // the fragment it found back out, because a lambda cannot assign a local variable.
        TestServer.waitUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment)) instanceof LifeCircleActivity3);
        return tab[0].getView();
    }

    @Test
    public void supplyPostWithTwoPicturesShowsFirstInItsCategory() throws Exception {
        View board = board(Robolectric.buildActivity(MainActivity3.class).setup().get());
        board.findViewById(R.id.iv_write).performClick();
        // The board's write button is expected to open the supply-post form.
        AddGongQiu2 add = next((Activity) board.getContext(), AddGongQiu2.class);
        add.findViewById(R.id.tv_no_all).performClick();
        View work = add.findViewById(R.id.tv_work);
        ListView[] kinds = new ListView[1];
        // The category popup fills from a request, so the button is clicked on every poll until
        // the popup's list exists and its first item has the expected label; a single click could
        // show an empty list.
        TestServer.waitUntil(() -> {
            work.performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            kinds[0] = p == null ? null : p.getContentView().findViewById(R.id.lv_pop_more);
            return kinds[0] != null && "招聘".equals(kinds[0].getItemAtPosition(0));
        });
        // The item at position 1 is picked; the board later expects the post under the third
        // button of its category strip.
        kinds[0].performItemClick(null, 1, 1);
        ((EditText) add.findViewById(R.id.value)).setText("海景两居室出租，拎包入住");

        add.findViewById(R.id.iv_addpic).performClick();
        // The add-picture button is expected to open the album screen; the test then builds the
        // picker itself with a prepared list instead of going through the album.
        assertEquals(NativeAlbumActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        ArrayList<ImageItem> album = new ArrayList<>();
        // Three real 8×8 PNG temp files give the picker image paths it can read.
        for (int i = 0; i < 3; i++) {
            File f = File.createTempFile("album", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            ImageItem item = new ImageItem();
            item.imagePath = f.getPath();
            album.add(item);
        }
        NativeImageActivity pick = Robolectric.buildActivity(NativeImageActivity.class,
                new Intent().putExtra(NativeImageActivity.EXTRA_IMAGE_LIST, album)).setup().get();
        GridView photos = pick.findViewById(R.id.gv_msglist);
        // Items 0 and 2 are selected and item 1 is left out, so two of the three pictures are
        // picked.
        photos.getAdapter().getView(0, null, photos).performClick();
        photos.getAdapter().getView(2, null, photos).performClick();
        pick.findViewById(R.id.tv_add).performClick();
        GridView picked = add.findViewById(R.id.ngv_selectimgs);
        // The test waits both for two thumbnails and for base64 to be set on the two chosen items,
        // since the encoding is finished only after the click returns.
        TestServer.waitUntil(() -> picked.getChildCount() == 2 && album.get(0).base64 != null && album.get(2).base64 != null);

        place(add);
        add.findViewById(R.id.tv_title_bar_menu).performClick();
        // The form finishing shows that the publish request has returned.
        TestServer.waitUntil(add::isFinishing);

        board.findViewById(R.id.rb2).performClick();
        RadioGroup strip = board.findViewById(R.id.rg);
        View[] row = new View[1];
        // The category strip loads after the tab switch, and its third button must carry the
        // category picked on the form.
        TestServer.waitUntil(() -> strip.getChildCount() > 2 && "房屋出租".equals(((RadioButton) strip.getChildAt(2)).getText()));
        strip.getChildAt(2).performClick();
        ListView list = board.findViewById(R.id.mylistview);
        // The new post must be the first row; row[0] keeps that row's view for the picture checks
        // below.
        TestServer.waitUntil(() -> list.getCount() > 0 && "海景两居室出租，拎包入住".equals(((TextView)
                (row[0] = list.getAdapter().getView(0, null, list)).findViewById(R.id.tv_content)).getText().toString()));
        // With two images the second picture slot is visible, and the third is INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, row[0].findViewById(R.id.iv2).getVisibility());
        assertEquals(View.INVISIBLE, row[0].findViewById(R.id.iv3).getVisibility());
        assertEquals("[房屋出租]", ((TextView) row[0].findViewById(R.id.tv_type)).getText().toString());
        list.performItemClick(row[0], 0, 0);
        // The stored row confirms that both pictures reached the server and that tapping the row
        // opened the detail for that post's id.
        JSONObject a = TestServer.get().store().first("articles", r -> "海景两居室出租，拎包入住".equals(r.getString("contents")));
        assertEquals(2, a.getString("images").split("\\|").length);
        assertEquals(a.getIntValue("id"), shadowOf((Activity) board.getContext()).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** Picks the place on the map screen `from` opened with ll_loction, and hands it back. */
    static void place(Activity from) {
        from.findViewById(R.id.ll_loction).performClick();
        // Peeking leaves the request intent in the queue for next(). Reusing the same intent in
        // receiveResult delivers the map's result as the answer to that request.
        Intent ask = shadowOf(from).peekNextStartedActivity();
        BaiduMapActivity map = next(from, BaiduMapActivity.class);
        ((EditText) map.findViewById(R.id.et_address)).setText("海港区海滨路");
        // The map screen sets its result code and intent when its menu button is pressed, and
        // those are read back from its shadow.
        map.findViewById(R.id.tv_title_bar_menu).performClick();
        shadowOf(from).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void approvedBusinessPostsAnOfferThatOthersRead() {
        Store s = TestServer.get().store();
        JSONObject u = new JSONObject();
        u.put("phone", "13800000111");
        u.put("nick_name", "赵会计");
        String id = s.insert("users", u).getString("id");
        JSONObject reg = new JSONObject();
        reg.put("user_id", id);
        // verify_status 1 marks the registration as approved; BoardRulesTest covers 0, which makes
        // the user wait, and 2, which reopens the form.
        reg.put("verify_status", 1);
        // Ids and names are colon-separated pairs; the form is expected to show the second name,
        // "代账".
        reg.put("category_ids", "97:971");
        reg.put("category_names", "企业服务:代账");
        s.insert("benditong_regs", reg);
        login(id);
        SchoolCircleActivity circle = write();
        // write() returns at once, because the registration check is a request, so the test waits
        // for the form to be started.
        TestServer.waitUntil(() -> shadowOf(circle).peekNextStartedActivity() != null);
        WriteSchoolCircleActivity w = next(circle, WriteSchoolCircleActivity.class);
        assertEquals("代账", ((TextView) w.findViewById(R.id.tv_category2)).getText().toString());
        ((EditText) w.findViewById(R.id.et_title)).setText("新店开业代账八折");
        ((EditText) w.findViewById(R.id.et_content)).setText("小规模纳税人代账每月200元");
        place(w);
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(w::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Switching to user 2 shows that the offer can be read by another account, not only by its
        // author.
        login("2");
        SchoolCircleActivity other = Robolectric.buildActivity(SchoolCircleActivity.class).setup().get();
        ListView list = other.findViewById(R.id.mylistview);
        TestServer.waitUntil(() -> {
            // The list fills through delayed work on the main looper, so each poll advances the
            // looper by 100 ms before checking the adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getCount() > 0;
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新店开业代账八折", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Tapping the first row must open the detail screen, whose content arrives by a separate
        // request.
        SchoolCircleDetailActivity d = next(other, SchoolCircleDetailActivity.class);
        TextView content = d.findViewById(R.id.tv_content);
        TestServer.waitUntil(() -> "小规模纳税人代账每月200元".equals(content.getText().toString()));
    }

    /** Enterprise services with the write button pressed: it asks GetBenditongRegister first. */
    static SchoolCircleActivity write() {
        SchoolCircleActivity circle = Robolectric.buildActivity(SchoolCircleActivity.class).setup().get();
        // The click triggers the registration check but the method does not wait for it, so
        // callers poll for the outcome.
        circle.findViewById(R.id.iv_write).performClick();
        return circle;
    }

    @Test
    public void registrationStoresTheSalesmanPickedOnTheForm() throws Exception {
        // The new user has no registration row, and the test expects the write button to open the
        // registration form.
        String id = TestServer.get().store().insert("users", JSONObject.parseObject("{nick_name:'孙会计'}")).getString("id");
        login(id);
        // The list is taken before the screen opens, and the wait below treats an empty list as no
        // request still in flight.
        List<String> open = TestServer.requests();
        SchoolCircleActivity circle = write();
        TestServer.waitUntil(() -> shadowOf(circle).peekNextStartedActivity() != null);
        WriteSchoolCircleActivity w = next(circle, WriteSchoolCircleActivity.class);
        RadioGroup kinds = w.findViewById(R.id.myrg2);
        TestServer.waitUntil(() -> open.isEmpty() && kinds.getChildCount() == 2); // the circle's check loads its categories twice
        // The second kind is picked; the stored registration is expected to carry its name.
        kinds.getChildAt(1).performClick();
        w.findViewById(R.id.ll_people).performClick();
        TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog salesmen = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The salesman is found by label rather than by position, so the order of the dialog's
        // items does not matter.
        salesmen.clickOnItem(Arrays.asList(salesmen.getItems()).indexOf("孙业务"));
        ((EditText) w.findViewById(R.id.et_title)).setText("代办工商注册");
        ((EditText) w.findViewById(R.id.et_content)).setText("三天拿照，全程代办");
        // The photo button opens a popup, and fl_second starts an activity. That activity's intent
        // is answered with RESULT_OK and a temp-file URI, as an image picker would return a
        // licence picture.
        w.findViewById(R.id.tv_add_phone).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_second).performClick();
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("licence", ".png"))));
        w.findViewById(R.id.tv_title_bar_menu).performClick();
        TestServer.waitUntil(w::isFinishing);
        // The registration row is looked up by user id, and it must record both the chosen
        // salesman and the second-level category.
        JSONObject reg = TestServer.get().store().first("benditong_regs", r -> id.equals(r.getString("user_id")));
        assertEquals("孙业务", reg.getString("salesman"));
        assertEquals("企业服务:法律", reg.getString("category_names"));
    }

    @Test
    public void readCommentRateAndCollect() {
        // The post sits slightly off the logged-in position but within range.
        JSONObject a = post("出租海景房一套，电话13900001111", 39.931, 119.591, 2);
        LifeCircleDetailActivity d = open(a);
        // Both pictures from post() show in the detail grid.
        assertEquals(2, ((GridView) d.findViewById(R.id.mygridview)).getAdapter().getCount());

        d.findViewById(R.id.ll_comment).performClick();
        // The comment box is a popup, so it is found as the application's latest popup window
        // rather than inside the activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_comments)).setText("还有房吗？");
        pop.getContentView().findViewById(R.id.tv_send_comments).performClick();
        ListView comments = ((PullToRefreshListView) d.findViewById(R.id.mylistview)).getRefreshableView();
        // The adapter count includes the pull list's header and footer views, so a comment exists
        // only once the count exceeds both. The first comment is then at index h.
        int h = comments.getHeaderViewsCount();
        TestServer.waitUntil(() -> comments.getAdapter().getCount() > h + comments.getFooterViewsCount());
        TextView row = comments.getAdapter().getView(h, null, comments).findViewById(R.id.tv_content);
        assertEquals("还有房吗？", row.getText().toString());

        TextView good = d.findViewById(R.id.tv_good);
        good.performClick();
        TestServer.waitUntil(() -> "1".equals(good.getText().toString()));
        // A second tap on good withdraws the vote and brings the count back to 0; bad is then
        // counted on its own.
        good.performClick();
        TestServer.waitUntil(() -> "0".equals(good.getText().toString()));
        TextView bad = d.findViewById(R.id.tv_bad);
        bad.performClick();
        TestServer.waitUntil(() -> "1".equals(bad.getText().toString()));

        TextView star = d.findViewById(R.id.tv_star);
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> "已收藏".equals(star.getText().toString()));
        // Collect toggles: the second tap must take the label away from "已收藏".
        d.findViewById(R.id.ll_collect).performClick();
        TestServer.waitUntil(() -> !"已收藏".equals(star.getText().toString()));
        // A freshly opened detail screen reads its counts from the server, which shows that the
        // bad vote was stored.
        assertTrue(open(a).<TextView>findViewById(R.id.tv_bad).getText().toString().equals("1"));
    }

    /** Searches a search screen (SearchActivity2 or 3) for the keyword, waits for its one result and taps it. */
    static View search(Activity a, String keyword) {
        ((EditText) a.findViewById(R.id.et_search_contact)).setText(keyword);
        a.findViewById(R.id.tv_search).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mylistview)).getRefreshableView();
        // The existing note explains the count of 2; position 1 is therefore the single result,
        // and its view is rebuilt from the adapter so callers can check its text.
        TestServer.waitUntil(() -> list.getCount() == 2); // the pull header and the result
        list.performItemClick(null, 1, 0);
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void searchFindsBoardPostsAndCirclePosts() {
        SearchActivity2 s = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        assertEquals("北戴河求租两居室，价格面议。", ((TextView) search(s, "两居室").findViewById(R.id.tv_content)).getText().toString());
        Intent board = shadowOf(s).getNextStartedActivity();
        // Board results open with type 2 and circle results with type 1, each carrying the post id
        // as "id".
        assertEquals(2, board.getIntExtra("id", 0));
        assertEquals(2, board.getIntExtra("type", 0));
        // rb32 switches the search to circle posts before the second keyword is used.
        s.findViewById(R.id.rb32).performClick();
        assertEquals("捡到一把钥匙", ((TextView) search(s, "钥匙").findViewById(R.id.tv_title)).getText().toString());
        Intent circle = shadowOf(s).getNextStartedActivity();
        assertEquals(6, circle.getIntExtra("id", 0));
        assertEquals(1, circle.getIntExtra("type", 0));
    }

    @Test
    public void barterCircleShowsACategoryAndOpensAPost() {
        LifeCircleActivity2 c = Robolectric.buildActivity(LifeCircleActivity2.class, new Intent().putExtra("index", 2)).setup().get();
        RadioGroup categories = c.findViewById(R.id.myrg);
        // Three category buttons are expected, and the third one is tapped.
        TestServer.waitUntil(() -> categories.getChildCount() == 3);
        categories.getChildAt(2).performClick();
        ListView list = c.findViewById(R.id.mylistview);
        // The post is checked and tapped at position 1, not position 0.
        TestServer.waitUntil(() -> list.getCount() == 2 && "捡到一把钥匙".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString()));
        list.performItemClick(null, 1, 0);
        Intent post = shadowOf(c).getNextStartedActivity();
        assertEquals(6, post.getIntExtra("id", 0));
        assertEquals(1, post.getIntExtra("type", 0));
        // Tapping a post also stores the circle id in the preferences.
        assertEquals(1, (int) SpUtils.getData(c, "circle_id", 0));
    }

    @Test
    public void enterpriseServicesSearchOpensTheOffer() {
        Store st = TestServer.get().store();
        // Two offers in the same circle with different categories; only the second matches the
        // keyword, so the search has exactly one result.
        st.insert("articles", JSONObject.parseObject("{kind:'school',user_id:2,circle_id:97,category_id:971,title:'代账每月200元',contents:'小规模纳税人'}"));
        JSONObject offer = st.insert("articles", JSONObject.parseObject("{kind:'school',user_id:2,circle_id:97,category_id:972,title:'合同审查一次99元',contents:'专业律师审合同'}"));
        SearchActivity3 s = Robolectric.buildActivity(SearchActivity3.class).setup().get();
        assertEquals("合同审查一次99元", ((TextView) search(s, "合同").findViewById(R.id.tv_title)).getText().toString());
        Intent read = shadowOf(s).getNextStartedActivity();
        assertEquals(SchoolCircleDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(offer.getIntValue("id"), read.getIntExtra("id", 0));
    }

    @Test
    public void enterpriseServicesShowTheNoticesAndBannersOfTheUsersCity() {
        Store st = TestServer.get().store();
        // One article and one banner are seeded for each city; the logged-in user is in city 1, so
        // only that city's items may show.
        st.insert("articles", JSONObject.parseObject("{kind:'school',city_id:1,title:'本市代账开业'}").fluentPut("add_time", st.now()));
        st.insert("articles", JSONObject.parseObject("{kind:'school',city_id:2,title:'外市代账开业'}").fluentPut("add_time", st.now()));
        st.insert("ads", JSONObject.parseObject("{slot:'school_banner',city_id:1,cover_image:'/upload/ph_4f81bd.png'}"));
        st.insert("ads", JSONObject.parseObject("{slot:'school_banner',city_id:2,cover_image:'/upload/ph_c0504d.png'}"));
        SchoolCircleActivity circle = Robolectric.buildActivity(SchoolCircleActivity.class).setup().get();
        ViewGroup notices = circle.findViewById(R.id.up_main_message2);
        TestServer.waitUntil(() -> notices.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        // Each notice view holds two titles, in tv1 and tv2, and both are collected.
        for (int i = 0; i < notices.getChildCount(); i++) {
            shown.add(((TextView) notices.getChildAt(i).findViewById(R.id.tv1)).getText().toString());
            shown.add(((TextView) notices.getChildAt(i).findViewById(R.id.tv2)).getText().toString());
        }
        // Titles are shown with a "*" prefix.
        assertTrue(shown.toString(), shown.contains("*本市代账开业"));
        assertFalse(shown.toString(), shown.contains("*外市代账开业"));
        ViewPager banners = circle.findViewById(R.id.rollViewPager);
        TestServer.waitUntil(() -> banners.getAdapter() != null);
        // The screen's banner list is read by reflection because the ViewPager adapter exposes
        // only a count.
        List<BannerBean.DataBean> images = ReflectionHelpers.getField(circle, "images");
        // Only the city 1 banner is kept, so exactly one page shows, and it is the 4f81bd image.
        assertEquals(1, banners.getAdapter().getCount());
        assertTrue(images.get(0).img_url.endsWith("/upload/ph_4f81bd.png"));
    }

    /** The barter circle's writer, as its 发布 button opens it for circle 1 (city 1). */
    static WriteLifeCircleActivity writer() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WriteLifeCircleActivity.class)
                .putExtra("pageIndex", 3).putExtra("circle_id", "1");
        WriteLifeCircleActivity w = Robolectric.buildActivity(WriteLifeCircleActivity.class, i).setup().get();
        RadioGroup categories = w.findViewById(R.id.myrg);
        // The categories load by request, and tests need at least one button to pick from.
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
        // The stored post is of kind "life", in circle 1, and the first category button maps to
        // category 95.
        JSONObject a = TestServer.get().store().first("articles", r -> "旧书换绿植".equals(r.getString("title")));
        assertEquals("life", a.getString("kind"));
        assertEquals(1, a.getIntValue("circle_id"));
        assertEquals(95, a.getIntValue("category_id"));
    }
}
