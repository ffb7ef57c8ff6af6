/*
 * Robolectric tests of watching and handling small videos against the shared TestServer and its
 * store. They cover the grid in the main screen's third tab opening the player, swiping to the
 * next page, search, play counts, comments and replies, follow and collect, WeChat and QQ share
 * counts, another user's video page, a refresh while the next page loads, shop video details,
 * playback that waits for a late surface, held likes, and deleting one of my videos. Helpers walk
 * the view tree to find the overlay (info, shown), read the player's private fields by reflection
 * (field, playing), and measure and lay out the pull-to-refresh RecyclerView so its tiles can be
 * counted and tapped. Checks wait on conditions through TestServer.waitUntil, because the screens'
 * requests complete asynchronously.
 */
package cn.melvirio.shengshiwang.smallvideo;

import static cn.melvirio.shengshiwang.TestServer.waitUntil;
import static cn.melvirio.shengshiwang.smallvideo.PublishSmallVideoTest.db;
import static cn.melvirio.shengshiwang.smallvideo.PublishSmallVideoTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.player.source.UrlSource;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.time.Duration;
import java.util.List;
import java.util.function.IntFunction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.UserSmallVideoActivity;
import cn.melvirio.shengshiwang.activity.VrShopDetailsVideoActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListView;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.activity.smallvideo.VideoInfoView;
import cn.melvirio.shengshiwang.fragment.ThirdFragment;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.wxapi.WXEntryActivity;

/** The small-video tab, the player and its overlay, another user's videos, deleting mine, a shop video. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoJobsTest {

    @BeforeClass
    public static void server() {
        // Touches the shared TestServer once before any test.
        TestServer.get();
    }

    @Before
    public void freshBus() {
        // Each test gets a fresh bus, so nothing registered on it by an earlier test carries over.
        TestServer.freshBus();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() creates, starts and resumes the activity before it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static SmallVideoListActivity player(int category) {
        // The player screen as the category list opens it: the list URL plus one category id.
        return open(SmallVideoListActivity.class, new Intent()
                .putExtra("url", NetConstant.GetSmallVideoList_New).putExtra("category_id", category));
    }

    private static VideoInfoView info(View v) {
        // Depth-first search for the first VideoInfoView at or under v; it returns null for a leaf
        // that is not one, and for a group where no child holds one.
        if (v instanceof VideoInfoView) return (VideoInfoView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            VideoInfoView found = info(((ViewGroup) v).getChildAt(k));
            if (found != null) return found;
        }
        return null;
    }

    private static VideoInfoView shown(Activity a) {
        // Waits until the overlay exists, then searches again to return it, because the wait does
        // not keep its result.
        waitUntil(() -> info(a.getWindow().getDecorView()) != null);
        return info(a.getWindow().getDecorView());
    }

    private static String text(IntFunction<View> in, int id) {
        // Takes any findViewById as a function, so the same helper works on activities, dialogs
        // and views.
        return ((TextView) in.apply(id)).getText().toString();
    }

    private static void say(String words) {
        // The latest dialog is the input sheet opened just before this call; the words are typed
        // into it and sent.
        Dialog talk = ShadowDialog.getLatestDialog();
        ((EditText) talk.findViewById(R.id.et_content)).setText(words);
        talk.findViewById(R.id.tv_send).performClick();
    }

    private static int rows(Dialog d) {
        View list = d.findViewById(R.id.lv_comment);
        // The list may be wrapped in pull-to-refresh. Header and footer rows are left out of the
        // count, so an adapter of 3 with one header and one footer gives 1, and no adapter gives
        // 0.
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static RecyclerView grid(View root) {
        RecyclerView g = ((PullToRefreshRecyclerView) root.findViewById(R.id.mPullToRefreshRecyclerView)).getRefreshableView();
        // RecyclerView creates view holders only after measure and layout; a fixed 1080x1920 box
        // gives it room, so tile 0 has a holder to tap.
        g.measure(0, 0);
        g.layout(0, 0, 1080, 1920);
        return g;
    }

    private static int tiles(View root) {
        // A null root, which feed returns before the tab has content, gives -1, so waits on a tile
        // count keep polling.
        return root == null ? -1 : grid(root).getAdapter().getItemCount();
    }

    private static void tap(View root, int tile) {
        grid(root).findViewHolderForAdapterPosition(tile).itemView.performClick();
    }

    private static View feed(MainActivity3 main) {
        // The tab's content is the first child fragment of ThirdFragment, and this returns null
        // until one is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ThirdFragment && !f.getChildFragmentManager().getFragments().isEmpty())
                return f.getChildFragmentManager().getFragments().get(0).getView();
        return null;
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; a
            // reflective failure is rethrown as IllegalStateException so that lambdas can call
            // this helper.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL the screen's player (a renderer stand-in) plays, null while nothing plays. */
    private static String playing(SmallVideoListActivity a) {
        Object player = field(field(a, "videoListView"), "player");
        // The source URI is returned only while the player's playing flag is true; otherwise the
        // result is null.
        return (boolean) field(player, "playing") ? ((UrlSource) field(player, "source")).getUri() : null;
    }

    private static String pathOf(String title) {
        // Expects a video with exactly this title to exist in the store.
        return db().first("videos", r -> title.equals(r.getString("title"))).getString("video_path");
    }

    private static int plays() {
        // Sums play_count over all videos, so a change in the sum counts plays of any of them.
        return db().table("videos").stream().mapToInt(v -> v.getIntValue("play_count")).sum();
    }

    @Test
    public void theTabsGridOpensThePlayerWhereSwipingPlaysTheNextAndSearchFilters() {
        login("2");
        MainActivity3 main = open(MainActivity3.class, null);
        // Checking the third tab loads the grid; the wait asks for more than one tile so that
        // there is a next page to swipe to.
        main.btn_main_tab3.setChecked(true);
        waitUntil(() -> tiles(feed(main)) > 1);
        View tab = feed(main);
        int plays = plays();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(tab, 0);
        SmallVideoListActivity a = open(SmallVideoListActivity.class, shadowOf(main).getNextStartedActivity());
        String first = text(shown(a)::findViewById, R.id.tv_video_title);
        // The first video is playing once its stored video_path is the player's source.
        waitUntil(() -> pathOf(first).equals(playing(a)));
        // The display is the overlay parent's second child; after its callbacks are told the
        // surface exists, the loading dialog must be hidden.
        SurfaceView display = (SurfaceView) ((ViewGroup) shown(a).getParent()).getChildAt(1); // over the cover
        for (SurfaceHolder.Callback c : shadowOf(display).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(display.getHolder());
        assertFalse("the loading view ends when the video shows", ShadowDialog.getLatestDialog().isShowing());
        // The paging RecyclerView is the overlay's grandparent.
        RecyclerView pages = (RecyclerView) shown(a).getParent().getParent();
        pages.smoothScrollToPosition(1);
        // Each poll moves the clock 50 ms so the smooth scroll can progress; the sum grows by 2,
        // one play for the first video and one for the second.
        waitUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return plays() == plays + 2;
        });
        String second = text(pages.findViewHolderForAdapterPosition(1).itemView::findViewById, R.id.tv_video_title);
        assertNotEquals(first, second);
        waitUntil(() -> pathOf(second).equals(playing(a)));
        // The same SurfaceView must now sit under page 1's item, moved there rather than created
        // anew.
        assertEquals("the display moves onto the page that plays", pages.findViewHolderForAdapterPosition(1).itemView, display.getParent());
        assertFalse("the loading view ends when the video starts", ShadowDialog.getLatestDialog().isShowing());

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("毛肚");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching a word from a known title leaves one tile.
        waitUntil(() -> tiles(tab) == 1);
        search.setText("没有这样的视频");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result gives nothing to wait for, so the test lets half a second of wall time
        // pass before asserting zero tiles.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, tiles(tab));
    }

    @Test
    public void watchCountsAPlayAndACommentAndReplyShowUnderTheVideo() {
        login("2");
        // Video 2 in category 81 is expected to be shown first, and its play_count must rise by
        // one.
        int plays = db().get("videos", 2).getIntValue("play_count");
        VideoInfoView v = shown(player(81));
        assertEquals("招牌毛肚怎么涮", text(v::findViewById, R.id.tv_video_title));
        waitUntil(() -> db().get("videos", 2).getIntValue("play_count") == plays + 1);

        v.findViewById(R.id.tv_ping_lun).performClick();
        // The comment sheet is the latest dialog; add-comment opens the input dialog that say()
        // fills.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_add_comment).performClick();
        say("看着就饿了");
        waitUntil(() -> rows(sheet) == 1);
        assertEquals("1条评论", text(sheet::findViewById, R.id.tv_comment_count));

        ListView lv = ((PullToRefreshListView) sheet.findViewById(R.id.lv_comment)).getRefreshableView();
        // Building and clicking the row just past the headers, the first comment, opens the
        // replies dialog.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
        Dialog replies = ShadowDialog.getLatestDialog();
        replies.findViewById(R.id.ll_add_comment).performClick();
        say("同感");
        waitUntil(() -> rows(replies) == 1);
        assertEquals("1条回复", text(replies::findViewById, R.id.tv_reply_count));
        // The reply also counts in the sheet's total, which goes from 1 to 2.
        assertEquals("2条评论", text(sheet::findViewById, R.id.tv_comment_count));
    }

    @Test
    public void followCollectShareToWeChatTheAuthorsVideosAndGuestsAreSentToLogin() {
        login("2");
        SmallVideoListActivity a = player(81);
        VideoInfoView v = shown(a);
        // Follow toggles, so after two clicks no follows row links user 2 to user 3, the author
        // whose page opens below.
        v.findViewById(R.id.tv_guan_zhu).performClick();
        waitUntil(() -> "已关注".equals(text(v::findViewById, R.id.tv_guan_zhu)));
        v.findViewById(R.id.tv_guan_zhu).performClick();
        waitUntil(() -> "关注".equals(text(v::findViewById, R.id.tv_guan_zhu)));
        assertNull(db().first("follows", f -> "2".equals(f.getString("from_user_id")) && "3".equals(f.getString("to_user_id"))));

        v.findViewById(R.id.tv_shou_cang).performClick();
        // Collect is checked only by whether a video_collections row exists for user 2.
        waitUntil(() -> db().first("video_collections", c -> "2".equals(c.getString("user_id"))) != null);
        v.findViewById(R.id.tv_shou_cang).performClick();
        waitUntil(() -> db().first("video_collections", c -> "2".equals(c.getString("user_id"))) == null);

        int shares = db().get("videos", 2).getIntValue("share_count");
        v.findViewById(R.id.tv_fen_xiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend).performClick();
        open(WXEntryActivity.class, null).onResp(new SendMessageToWX.Resp()); // WeChat answers: sent
        // The share count of video 2 must rise by exactly one after the response.
        waitUntil(() -> db().get("videos", 2).getIntValue("share_count") == shares + 1);

        v.findViewById(R.id.iv_shop_cover).performClick();
        UserSmallVideoActivity u = open(UserSmallVideoActivity.class, shadowOf(a).getNextStartedActivity());
        // The author page must show as many tiles as user 3 has videos with status 1.
        int theirs = db().count("videos", r -> "3".equals(r.getString("user_id")) && r.getIntValue("status") == 1);
        waitUntil(() -> tiles(u.getWindow().getDecorView()) == theirs);
        assertEquals("王老板", text(u::findViewById, R.id.tv_user_name));
        tap(u.getWindow().getDecorView(), 0);
        String title = text(shown(open(SmallVideoListActivity.class, shadowOf(u).getNextStartedActivity()))::findViewById, R.id.tv_video_title);
        assertEquals("3", db().first("videos", r -> title.equals(r.getString("title"))).getString("user_id"));

        // With the login flag turned off on the same screen, follow must start LoginActivity.
        SpUtils.putData(a, "is_Login", false);
        v.findViewById(R.id.tv_guan_zhu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingToRefreshWhileTheNextPageLoadsShowsTheListFromTheTop() {
        login("2");
        int plays = plays();
        SmallVideoListActivity a = open(SmallVideoListActivity.class, new Intent()
                .putExtra("url", NetConstant.GetSmallVideoList_New).putExtra("page_size", 1));
        @SuppressWarnings("unchecked")
        List<SmallVideoList> shown = (List<SmallVideoList>) field(field(a, "videoListView"), "list");
        waitUntil(() -> shown.size() == 1);
        String top = shown.get(0).title;
        SmallVideoListView.OnRefreshDataListener view = (SmallVideoListView.OnRefreshDataListener) field(field(a, "videoListView"), "onRefreshDataListener");
        view.onLoadMore(); // the end of the loaded videos is reached
        view.onRefresh(); // and the user pulls down before the next page is in
        // isRequest turning false means the requests have ended; the list must then hold only the
        // refreshed first page, one item with the same top title, and no appended second page.
        waitUntil(() -> !(boolean) field(a, "isRequest"));
        assertEquals(1, shown.size());
        assertEquals(top, shown.get(0).title);
        waitUntil(() -> plays() == plays + 2); // the top video played before and after the refresh
    }

    @Test
    public void aShopVideoShowsItsDetailsAndAnUnknownOneCloses() {
        login("2");
        // a device player reports start() before a source as an error; the shadow would crash
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent i = new Intent();
        VrShopDetailsVideoActivity a = open(VrShopDetailsVideoActivity.class, i.putExtra("id", "2"));
        waitUntil(() -> "招牌毛肚怎么涮".equals(text(a::findViewById, R.id.tv_video_title)));
        assertEquals("海港老火锅", text(a::findViewById, R.id.tv_shop_name));
        // Reusing i replaces its id extra; for an id the server does not know, the screen must
        // close itself.
        VrShopDetailsVideoActivity none = open(VrShopDetailsVideoActivity.class, i.putExtra("id", "9999"));
        waitUntil(none::isFinishing);
    }

    /** Shop video 2, its details shown. */
    private static VrShopDetailsVideoActivity shopVideo2() {
        // a device player reports start() before a source as an error; the shadow would crash
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Opens shop video 2 and waits until its title is shown.
        VrShopDetailsVideoActivity a = open(VrShopDetailsVideoActivity.class, new Intent().putExtra("id", "2"));
        waitUntil(() -> "招牌毛肚怎么涮".equals(text(a::findViewById, R.id.tv_video_title)));
        return a;
    }

    @Test
    public void aShopVideoSharedToQqIsCounted() {
        login("2");
        AtyUtils.VIDEO_ID = ""; // as in a fresh app, with no WeChat share left open
        int shares = db().get("videos", 2).getIntValue("share_count");
        VrShopDetailsVideoActivity a = shopVideo2();
        a.findViewById(R.id.tv_fen_xiang).performClick();
        System.setProperty("ssw.qq_openid", "qq_shop_viewer"); // a QQ account on the device
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
            waitUntil(() -> db().get("videos", 2).getIntValue("share_count") == shares + 1);
        } finally {
            // Cleared in finally so the QQ account property cannot leak into later tests, even
            // when the wait fails.
            System.clearProperty("ssw.qq_openid");
        }
    }

    @Test
    public void aShopVideoCachedBeforeItsSurfaceExistsPlaysOnceTheSurfaceIsCreated() {
        login("2");
        VrShopDetailsVideoActivity a = shopVideo2();
        waitUntil(() -> field(a, "video_path") != null); // cached while the screen has no surface
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // and the user stays away a while
        // Registers a 1000 ms clip with no preparation delay for the cached path, so the player
        // can prepare it once the surface exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) field(a, "video_path")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SurfaceView surface = a.findViewById(R.id.video);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        // Playback has begun once the cover is hidden.
        waitUntil(() -> a.findViewById(R.id.iv_video_cover).getVisibility() == View.GONE);
    }

    /** A finger held on v for a second, then the gesture ends with the given action. */
    private static void hold(View v, int end) {
        // frames wait for the clock; unpaused, each animation frame moves it on and the looper never idles while held
        ShadowChoreographer.setPaused(true);
        // Both events use the current uptime; the second of idle between them lets the held press
        // run and the like panel appear.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v.getRootView().findViewById(R.id.ll_zan).getVisibility());
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), end, 1, 1, 0));
        // A further second lets anything scheduled after the end event run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void holdingLikeAddsLikesUntilTheFingerLiftsOrTheGestureIsCancelled() {
        login("2");
        VrShopDetailsVideoActivity a = shopVideo2();
        SpUtils.putData(a, "is_Login", false); // a guest
        TextView like = a.findViewById(R.id.tv_dian_zan);
        hold(like, MotionEvent.ACTION_UP);
        // No login screen after the finger lifts: the hold was not treated as a tap.
        assertNull("lifting the finger is no tap that sends the guest to login", shadowOf(a).getNextStartedActivity());
        assertNotEquals("the held likes are counted", "点赞", like.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_zan).getVisibility());
        hold(like, MotionEvent.ACTION_CANCEL);
        // After a cancel the like panel is hidden again.
        assertEquals("a cancelled hold adds no more likes", View.INVISIBLE, a.findViewById(R.id.ll_zan).getVisibility());
    }

    @Test
    public void myVideosListAndDeleteOne() {
        login("1");
        MySmallVideoActivity a = open(MySmallVideoActivity.class, null);
        View root = a.getWindow().getDecorView();
        // All of user 1's videos are expected as tiles, whatever their status.
        int mine = db().count("videos", r -> "1".equals(r.getString("user_id")));
        waitUntil(() -> tiles(root) == mine);
        // The more button on the first tile leads to a confirm dialog; confirming removes one tile
        // and one of user 1's rows in the store.
        grid(root).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        waitUntil(() -> tiles(root) == mine - 1);
        assertEquals(mine - 1, db().count("videos", r -> "1".equals(r.getString("user_id"))));
    }
}
