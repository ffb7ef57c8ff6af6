/*
 * Checks the login gate on a real LoginActivity. It starts with no stored user, where confirming
 * the gate's hint opens the login screen for a result. After storeUser saves a user, the same
 * screen reports a login and serves the stored id and phone.
 */
package cn.melvirio.shengshiwang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;

/** SSWBaseActivity's login gate reads what the login screen stores through SpUtils. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Test
    public void theGateOpensTheLoginUntilTheLoginStoresTheUser() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(screen.isLogin());
        // With no user stored, getUserId gives "0".
        assertEquals("0", AtyUtils.getUserId(screen));

        screen.toLoginActivity();
        Dialog hint = ShadowDialog.getLatestDialog();
        // Confirming the hint dialog is what starts the login screen.
        hint.findViewById(R.id.tv_hint_confirm).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(999, next.requestCode);

        JSONObject user = new JSONObject();
        user.put("id", "7");
        user.put("phone", "13800000007");
        user.put("nick_name", "张三");
        // storeUser saves the phone under "user_mobile", which SpUtils reads back below.
        screen.storeUser(screen, user);
        assertTrue(screen.isLogin());
        assertEquals("7", AtyUtils.getUserId(screen));
        assertEquals("13800000007", SpUtils.getData(screen, "user_mobile", ""));
    }
}
