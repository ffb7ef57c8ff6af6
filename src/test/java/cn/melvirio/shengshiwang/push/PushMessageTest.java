/*
 * Checks push handling end to end: a login through LoginActivity against TestServer, then a
 * broadcast built like the push service's notification-received proxy intent, sent to the app's
 * own package. The NotificationManager shadow is then inspected. A push for the logged-in user's
 * alias must post one notification whose content intent opens StartActivity2 with the alert text.
 * Pushes for another alias, or sent after logging out from Setting, must post none.
 */
package cn.melvirio.shengshiwang.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.me.Setting;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;

/** A push for the logged-in user's alias, delivered to the receiver the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void server() {
        // Calls TestServer.get() before any test logs in, so the server exists ahead of the first
        // request.
        TestServer.get();
    }

    static Context app() {
        // Every helper uses the Robolectric application as its context, so broadcasts and
        // notifications all go through the same application.
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in on the login screen; the app sets the push alias to the user id. */
    static void logIn(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.ev_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.ev_pastwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // Waits until the login screen is finishing, taken as the point where the server round
        // trip and the alias setup are done.
        TestServer.waitUntil(login::isFinishing);
    }

    /** What the push service hands the app when a notification for the alias arrives. */
    static void push(String alias, String title, String alert) {
        // Category and package are both the app's own, so the broadcast only reaches receivers in
        // this package; alias, title and alert go in as the push library's extras.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY")
                .addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ALIAS, alias)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert));
        // Broadcast delivery runs on the main looper, so it is idled before the caller looks for
        // notifications.
        ShadowLooper.idleMainLooper();
    }

    static java.util.List<Notification> shown() {
        // Lists every notification the shadow recorded as posted through the app's
        // NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushForTheLoggedInUserIsShownAndOpensTheApp() {
        logIn("13800000002");
        push("2", "生活网", "您的订单已发货");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("您的订单已发货", n.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent's saved intent shows which screen tapping the notification would open
        // and with which extras.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("cn.melvirio.shengshiwang.StartActivity2", open.getComponent().getClassName());
        assertEquals("您的订单已发货", open.getStringExtra(JPushInterface.EXTRA_ALERT));
    }

    @Test
    public void pushesForAnotherUserOrAfterLogOutAreNotShown() {
        logIn("13800000002");
        // Alias "1" differs from the logged-in user, so nothing may be shown.
        push("1", "生活网", "给张三的消息");
        assertEquals(0, shown().size());
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.tv_back_login).performClick();
        // Idles the main looper so the work the logout click posted has run before the next push
        // arrives.
        ShadowLooper.idleMainLooper();
        push("2", "生活网", "退出后的消息");
        assertEquals(0, shown().size());
    }
}
