/*
 * Drives the account and Me screens by typing and clicking as a user would, against the stub
 * server TestServer keeps for the whole JVM. It then checks the outcome in the server's Store and
 * in SpUtils preferences. Its static helpers for starting screens, filling fields, fetching SMS
 * codes and reading users are imported by the other account tests. Because the store outlives each
 * test, every test that creates a user gives it its own phone number. Replies arrive on Volley's
 * threads, so checks wait through TestServer.waitUntil or waitToast rather than asserting at once.
 */
package cn.melvirio.shengshiwang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import cn.melvirio.shengshiwang.activity.me.AboutUs;
import cn.melvirio.shengshiwang.activity.me.FeedBaceActivity;
import cn.melvirio.shengshiwang.activity.me.ME;
import cn.melvirio.shengshiwang.activity.me.ME1;
import cn.melvirio.shengshiwang.activity.me.Userinfo;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity1;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.activity.me.user.RdisetActvity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;
import stubserver.Store;

/** The account and Me jobs, through their screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() {
        // Started before any screen sends a request, so the app's first call finds the server up.
        TestServer.get();
    }

    static Store store() {
        return TestServer.get().store();
    }

    /**
     * The intent may be null; setup takes the screen through create, start and resume.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Only the latest toast counts, so a matching toast followed by another one never satisfies
     * the wait.
     */
    static void waitToast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code on the screen and types the one the server keeps for the phone. */
    static void smsCode(Activity a, String phone) {
        type(a.getWindow().getDecorView(), R.id.ev_phone, phone);
        click(a.getWindow().getDecorView(), R.id.tv_code);
        // Right after the click, the latest dialog is the progress dialog of the code request.
        // Once it closes, the server has answered and stored the code.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> !progress.isShowing());
        type(a.getWindow().getDecorView(), R.id.ev_code, code(phone));
    }

    static String code(String phone) {
        // Takes the first verify_codes row for the phone and throws NullPointerException if the
        // server stored none.
        return store().first("verify_codes", r -> phone.equals(r.getString("phone"))).getString("code");
    }

    static JSONObject user(String phone) {
        // Returns null when no user has the phone, which AccountRulesTest relies on.
        return store().first("users", u -> phone.equals(u.getString("phone")));
    }

    /** A user of the store, logged in as the login screen leaves it. */
    static JSONObject loggedIn(String phone) {
        JSONObject u = new JSONObject();
        // The fixed password 123456 is the value AccountRulesTest expects to find unchanged.
        u.put("phone", phone); u.put("user_pwd", "123456"); u.put("nick_name", "新人");
        store().insert("users", u);
        Context c = RuntimeEnvironment.getApplication();
        // The id read here is the one the store gave the row on insert. These keys and
        // MyApplication.mID are what screens read to treat the user as logged in.
        SpUtils.putData(c, "user_id", u.getString("id"));
        SpUtils.putData(c, "user_mobile", phone);
        SpUtils.putData(c, "nick_name", "新人");
        SpUtils.putData(c, "is_Login", true);
        MyApplication.mID = u.getString("id");
        return u;
    }

    static Activity login(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login.getWindow().getDecorView(), R.id.ev_phone, phone);
        type(login.getWindow().getDecorView(), R.id.ev_pastwd, pwd);
        // Returns before the server answers; callers wait for the screen to finish or for a toast.
        click(login.getWindow().getDecorView(), R.id.tv_login);
        return login;
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        RdisetActvity reg = start(RdisetActvity.class, null);
        smsCode(reg, "13900007001");
        type(reg.getWindow().getDecorView(), R.id.ev_pwd, "pw7001");
        click(reg.getWindow().getDecorView(), R.id.tv_login);
        TestServer.waitUntil(reg::isFinishing);
        assertEquals("pw7001", user("13900007001").getString("user_pwd"));

        Activity login = login("13900007001", "pw7001");
        TestServer.waitUntil(login::isFinishing);
        // A successful login writes the server's id for the user into user_id; the default 0 would
        // mean nothing was written.
        assertEquals(user("13900007001").getString("id"), SpUtils.getData(login, "user_id", "0"));
        assertEquals(true, SpUtils.getData(login, "is_Login", false));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() {
        Activity login = login("13800000002", "wrong");
        // The toast text is the message the server returned, and neither login key is written
        // afterwards.
        waitToast("密码错误");
        assertEquals(false, SpUtils.getData(login, "is_Login", false));
        assertEquals("0", SpUtils.getData(login, "user_id", "0"));
    }

    @Test
    public void resetAForgottenPassword() {
        loggedIn("13900007003");
        ChangePwdActvity reset = start(ChangePwdActvity.class, null);
        smsCode(reset, "13900007003");
        type(reset.getWindow().getDecorView(), R.id.ev_pwd, "new7003");
        type(reset.getWindow().getDecorView(), R.id.ev_pwd1, "new7003");
        click(reset.getWindow().getDecorView(), R.id.tv_login);
        TestServer.waitUntil(reset::isFinishing);
        assertEquals("new7003", user("13900007003").getString("user_pwd"));
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        loggedIn("13900007004");
        ChangePwdActvity1 change = start(ChangePwdActvity1.class, null);
        smsCode(change, "13900007004");
        type(change.getWindow().getDecorView(), R.id.ev_pwd, "new7004");
        type(change.getWindow().getDecorView(), R.id.ev_pwd1, "new7004");
        click(change.getWindow().getDecorView(), R.id.tv_login);
        // There is no finishing wait here; the test ends once the store holds the new password.
        TestServer.waitUntil(() -> "new7004".equals(user("13900007004").getString("user_pwd")));
    }

    @Test
    public void editTheProfileAndChangeThePhone() {
        JSONObject u = loggedIn("13900007005");
        Userinfo info = start(Userinfo.class, null);
        click(info.getWindow().getDecorView(), R.id.ev_lovename);
        // Clicking the nickname field opens a dialog. The root view of its ll_phone row gives
        // access to the dialog's views for typing and clicking.
        View pop = ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone).getRootView();
        type(pop, R.id.ev_phone, "13900007015");
        click(pop, R.id.tv_ok);
        // ll_pwd becomes visible once the code for the new phone has been requested; the code
        // field is then filled from the store.
        TestServer.waitUntil(() -> pop.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE);
        type(pop, R.id.edt_pwd, code("13900007015"));
        TestServer.waitUntil(() -> "13900007015".equals(u.getString("phone")));

        type(info.getWindow().getDecorView(), R.id.ev_nikenemae, "改过的名字");
        click(info.getWindow().getDecorView(), R.id.tv_title_bar_menu);
        TestServer.waitUntil(info::isFinishing);
        // Saving ends the screen with result code 111 and stores the new name and phone in
        // preferences.
        assertEquals(111, shadowOf(info).getResultCode());
        assertEquals("改过的名字", SpUtils.getData(info, "nick_name", ""));
        assertEquals("13900007015", SpUtils.getData(info, "user_mobile", ""));
    }

    @Test
    public void readAndDeleteSystemMessages() {
        JSONObject u = loggedIn("13900007006");
        JSONObject m = new JSONObject();
        // receiver_id ties the message to the logged-in user so that ME lists it.
        m.put("receiver_id", u.get("id")); m.put("title", "系统通知7006"); m.put("contents", "<p>内容</p>");
        m.put("add_time", "2024-05-01 08:00:00");
        store().insert("messages", m);
        ME me = start(ME.class, null);
        // The pull-to-refresh wrapper holds the real ListView, whose adapter count includes header
        // views, hence the subtraction.
        ListView list = ((PullToRefreshListView) me.findViewById(R.id.listview)).getRefreshableView();
        TestServer.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // Builds the first data row, at index getHeaderViewsCount, to read its title and click its
        // buttons.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("系统通知7006", ((TextView) row.findViewById(R.id.title)).getText().toString());

        click(row, R.id.ll_msg);
        // Clicking the row only queues an intent; the detail screen is built from that intent.
        ME1 detail = start(ME1.class, shadowOf(me).getNextStartedActivity());
        TestServer.waitUntil(() -> "系统通知7006".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));

        click(row, R.id.delete);
        // Confirming in the hint dialog sends the delete, and the row must then leave both the
        // list and the store.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).getRootView(), R.id.tv_hint_confirm);
        TestServer.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 0);
        assertEquals(null, store().get("messages", m.get("id")));
    }

    @Test
    public void readTheUserAgreement() {
        // type 1 makes AboutUs load the agreement, whose text is the protocol row of the texts
        // table.
        AboutUs about = start(AboutUs.class, new Intent().putExtra("type", 1));
        WebView web = about.findViewById(R.id.wb);
        String protocol = store().first("texts", t -> "protocol".equals(t.getString("key"))).getString("contents");
        TestServer.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Uses endsWith because the loaded data may carry markup before the text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(protocol));
    }

    @Test
    public void sendFeedback() {
        JSONObject u = loggedIn("13900007007");
        FeedBaceActivity feedback = start(FeedBaceActivity.class, null);
        type(feedback.getWindow().getDecorView(), R.id.et_message, "希望多些商家");
        click(feedback.getWindow().getDecorView(), R.id.btn_commit);
        waitToast("提交成功");
        // Exactly one matching row shows that one click sent the feedback once.
        assertTrue(store().count("feedback", f -> u.getString("id").equals(f.getString("user_id"))
                && "希望多些商家".equals(f.getString("content"))) == 1);
    }
}
