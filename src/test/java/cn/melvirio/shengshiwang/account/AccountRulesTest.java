/*
 * Checks that the account screens refuse bad input. Each case asserts the toast immediately after
 * the click, without waiting, and then checks that preferences or the store's users are unchanged.
 * The screens are driven with helpers from AccountJobsTest.
 */
package cn.melvirio.shengshiwang.account;

import static cn.melvirio.shengshiwang.account.AccountJobsTest.click;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.loggedIn;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.smsCode;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.start;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.type;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity1;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.activity.me.user.RdisetActvity;
import cn.melvirio.shengshiwang.utils.SpUtils;

/** The checks the account screens make before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void loginAndRegisterNeedEveryField() {
        Activity login = start(LoginActivity.class, null);
        View v = login.getWindow().getDecorView();
        click(v, R.id.tv_login);
        // The phone is checked before the password: with both fields empty, only the phone toast
        // appears.
        assertEquals("请输入登录手机号", ShadowToast.getTextOfLatestToast());
        type(v, R.id.ev_phone, "13800000002");
        click(v, R.id.tv_login);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the screen open and leaves is_Login at its default.
        assertFalse(login.isFinishing());
        assertEquals(false, SpUtils.getData(login, "is_Login", false));

        Activity reg = start(RdisetActvity.class, null);
        type(reg.getWindow().getDecorView(), R.id.ev_phone, "13900007101");
        click(reg.getWindow().getDecorView(), R.id.tv_login);
        // A phone without a requested code is refused before any password is typed.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() {
        Activity reg = start(RdisetActvity.class, null);
        smsCode(reg, "13900007102");
        // A real code was fetched and then replaced with x, so only the code check can refuse the
        // form.
        type(reg.getWindow().getDecorView(), R.id.ev_code, "x");
        type(reg.getWindow().getDecorView(), R.id.ev_pwd, "pw");
        click(reg.getWindow().getDecorView(), R.id.tv_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // null here means the server never created the user.
        assertNull(user("13900007102"));
    }

    @Test
    public void aNewPasswordTypedTwiceDifferentlyIsNotSent() {
        loggedIn("13900007103");
        Activity change = start(ChangePwdActvity1.class, null);
        smsCode(change, "13900007103");
        type(change.getWindow().getDecorView(), R.id.ev_pwd, "abc");
        type(change.getWindow().getDecorView(), R.id.ev_pwd1, "abd");
        click(change.getWindow().getDecorView(), R.id.tv_login);
        assertEquals("再次输入错误", ShadowToast.getTextOfLatestToast());
        // The password is still the 123456 that loggedIn gave it, so no change reached the store.
        assertEquals("123456", user("13900007103").getString("user_pwd"));
    }
}
