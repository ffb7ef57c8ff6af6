/*
 * Opens MainActivity3 on its fifth tab and checks the FifthFragment2 view against rows placed in
 * the stub server's store. It covers the header and counters, the guest login gate with a QQ
 * account bound to a phone, sharing through WeChat and QQ, and logging out. meTab drains the
 * activities started while the tab comes up, and view picks the fragment's own root because the
 * hidden home tab reuses view ids. QQ login follows the ssw.qq_openid system property, which is
 * cleared in finally blocks so later tests start without it. WeChat is replaced by a proxy put
 * into the fragment's api field.
 */
package cn.melvirio.shengshiwang.account;

import static cn.melvirio.shengshiwang.account.AccountJobsTest.click;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.loggedIn;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.smsCode;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.start;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.store;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.user;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.me.Setting;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity2;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.fragment.FifthFragment2;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.wxapi.WXEntryActivity;

/** The Me tab (FifthFragment2) of the running app: header, video lists, login gate, share, log out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static MainActivity3 meTab() {
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        main.btn_main_tab5.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The Me tab's own views (the hidden home tab holds views of the same ids). */
    static View view(MainActivity3 main) {
        // Returns null when no FifthFragment2 is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FifthFragment2) return f.getView();
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUserAndTheirVideoLists() {
        Object id = loggedIn("13900007201").get("id");
        // With one video whose play_count is 7, the work count is expected to be 1 and the count
        // line to end in 7.
        JSONObject v = store().insert("videos", JSON.parseObject("{status:1,play_count:7}").fluentPut("user_id", id));
        // One video follow from this user to user 1 makes the follow label read 1 after the click.
        store().insert("follows", JSON.parseObject("{realm:'video',to_user_id:1}").fluentPut("from_user_id", id));
        store().insert("video_collections", new JSONObject().fluentPut("user_id", id).fluentPut("video_id", v.get("id")));
        View me = view(meTab());
        assertEquals("新人", text(me, R.id.tv_user_name));
        assertEquals("省事儿号：13900007201", text(me, R.id.tv_user_phone));
        // The counts come from the server, so the test waits for the first one before reading the
        // count line.
        TestServer.waitUntil(() -> text(me, R.id.tv_small_video).equals("1作品"));
        assertEquals("粉丝0  访问量7", text(me, R.id.tv_user_count));
        click(me, R.id.tv_follow_user);
        TestServer.waitUntil(() -> text(me, R.id.tv_follow_user).equals("1关注"));
        click(me, R.id.tv_collect_video);
        TestServer.waitUntil(() -> text(me, R.id.tv_collect_video).equals("1收藏"));
    }

    @Test
    public void aGuestLogsInWithANewQQAccountAfterBindingAPhone() {
        // An id of 0 puts the tab in guest state, so the avatar click leads to login.
        MyApplication.mID = "0";
        MainActivity3 me = meTab();
        click(view(me), R.id.iv_user_avatar);
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next);
        click(login.getWindow().getDecorView(), R.id.qq);
        // Without the property, the QQ attempt shows the toast checked here and starts nothing.
        waitToast("登录取消"); // no QQ account on the device
        System.setProperty("ssw.qq_openid", "qq_7205");
        try {
            click(login.getWindow().getDecorView(), R.id.qq);
            // With an openid no user has yet, login does not succeed; instead it opens
            // ChangePwdActvity2 carrying that openid so a phone can be bound.
            TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent bind = shadowOf(login).getNextStartedActivity();
            assertEquals(ChangePwdActvity2.class.getName(), bind.getComponent().getClassName());
            assertEquals("qq_7205", bind.getStringExtra("openid"));
            assertFalse(ShadowToast.showedToast("登录成功"));
            ChangePwdActvity2 bindScreen = start(ChangePwdActvity2.class, bind);
            smsCode(bindScreen, "13900007205");
            click(bindScreen.getWindow().getDecorView(), R.id.tv_login);
            waitToast("绑定成功，请重新登录");

            // After binding, the same QQ click logs in and finishes the screen, with mID set to
            // the id of the user created for the bound phone.
            click(login.getWindow().getDecorView(), R.id.qq);
            TestServer.waitUntil(login::isFinishing);
        } finally {
            System.clearProperty("ssw.qq_openid");
        }
        assertEquals(user("13900007205").getString("id"), MyApplication.mID);
        assertEquals(true, SpUtils.getData(me, "is_Login", false));
    }

    @Test
    public void recommendTheAppToAWeChatFriendAndThroughQQ() throws Exception {
        JSONObject u = loggedIn("13900007203");
        MainActivity3 me = meTab();
        Object[] sent = new Object[1];
        // api is private, so reflection swaps in a proxy of IWXAPI.
        Field api = FifthFragment2.class.getDeclaredField("api");
        api.setAccessible(true);
        // Each proxied call stores its first argument in sent[0] and returns whether that argument
        // was non-null; the share's request is the one checked below.
        for (Fragment f : me.getSupportFragmentManager().getFragments()) if (f instanceof FifthFragment2) // WeChat's SDK, as the app calls it
            api.set(f, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> (sent[0] = args[0]) != null));
        click(view(me), R.id.tv_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_share_friend);
        // WXSceneSession is WeChat's chat scene, matching the friend share chosen in the dialog.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent[0]).scene);
        WXMediaMessage msg = ((SendMessageToWX.Req) sent[0]).message;
        assertEquals(NetConstant.ROOT_URL + "/html/download.html", ((WXWebpageObject) msg.mediaObject).webpageUrl);
        assertEquals("向您推荐一个《省事儿》应用", msg.title);
        // Clears the static share state so that WXEntryActivity treats the answer as an app share,
        // which the app_shares row then shows.
        AtyUtils.VIDEO_ID = AtyUtils.NEWS_ID = ""; // as in a fresh app: no video or news share open
        AtyUtils.CT_ID = -1;
        start(WXEntryActivity.class, null).onResp(new SendMessageToWX.Resp()); // WeChat answers: sent
        TestServer.waitUntil(() -> store().first("app_shares", r -> u.getString("id").equals(r.getString("user_id"))) != null);

        // The QQ share needs the openid too, and its success toast ends the test.
        System.setProperty("ssw.qq_openid", "qq_7203");
        try {
            click(view(me), R.id.tv_share);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_share_qq);
            waitToast("分享成功!");
        } finally {
            System.clearProperty("ssw.qq_openid");
        }
    }

    @Test
    public void logOutFromTheMeTab() {
        loggedIn("13900007204");
        MainActivity3 me = meTab();
        click(view(me), R.id.iv_setting);
        Intent next = shadowOf(me).getNextStartedActivity();
        Setting setting = start(Setting.class, next);
        click(setting.getWindow().getDecorView(), R.id.tv_back_login);
        // Robolectric does not pass a started activity's result back by itself, so the test
        // delivers result code 112 for the settings intent to the main screen by hand.
        shadowOf(me).receiveResult(next, 112, null);
        // After logging out, mID is empty, is_Login is false and the phone line is hidden.
        assertEquals("", MyApplication.mID);
        assertEquals(false, SpUtils.getData(me, "is_Login", false));
        assertEquals(View.GONE, view(me).findViewById(R.id.tv_user_phone).getVisibility());
    }
}
