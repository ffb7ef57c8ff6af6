/*
 * Drives WeChat login from end to end under Robolectric. weChatAnswers builds the authorisation
 * response that the WeChat SDK would deliver, WXEntryActivity is started with it, and the test
 * watches what LoginActivity opens next. The first login with a code opens ChangePwdActvity2 to
 * bind a phone, using the smsCode, click and waitToast helpers from AccountJobsTest. A second
 * login with the same code then finishes LoginActivity and stores the bound user. Both tests share
 * one TestServer, which is started before any activity sends requests.
 */
package cn.melvirio.shengshiwang.account;

import static cn.melvirio.shengshiwang.account.AccountJobsTest.click;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.smsCode;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.start;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.user;
import static cn.melvirio.shengshiwang.account.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.TestServer;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity2;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.wxapi.WXEntryActivity;

/** WeChat login (the WeChat OAuth service stand-in in stubs/server) and binding a phone to it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @BeforeClass
    public static void server() {
        // The returned server is discarded; the call only makes sure the shared server is running
        // before any screen in the class sends a request.
        TestServer.get();
    }

    /** What the WeChat app hands the app's WXEntryActivity through the SDK after an authorisation. */
    static Intent weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle b = new Bundle();
        // toBundle writes the response fields, the code included, into the bundle that the entry
        // activity later reads.
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        // Robolectric records the activity that send starts instead of launching it, so the next
        // line takes that intent from the application's queue, and the tests start WXEntryActivity
        // with it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatLoginBindsAPhoneFirstThenLogsIn() {
        Activity login = start(LoginActivity.class, null);
        // The code has no phone bound yet, so the login screen is expected to open the binding
        // screen rather than finish.
        start(WXEntryActivity.class, weChatAnswers("c7002"));
        // The exchange with the server is asynchronous, so the test polls until the login screen
        // has started something before taking that intent.
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePwdActvity2.class.getName(), bind.getComponent().getClassName());
        // The openid passed to the binding screen is derived from the code: "c7002" gives
        // "wx_c7002".
        assertEquals("wx_c7002", bind.getStringExtra("openid"));

        ChangePwdActvity2 bindScreen = start(ChangePwdActvity2.class, bind);
        smsCode(bindScreen, "13900007002");
        click(bindScreen.getWindow().getDecorView(), R.id.tv_login);
        waitToast("绑定成功，请重新登录");

        // The same code is now bound to a phone, so this time the login completes and
        // LoginActivity finishes instead of opening the binding screen.
        start(WXEntryActivity.class, weChatAnswers("c7002"));
        TestServer.waitUntil(login::isFinishing);
        // Success is checked in two places: the mobile stored in SpUtils and the global
        // MyApplication.mID, which must match the server's user row.
        assertEquals("13900007002", SpUtils.getData(login, "user_mobile", ""));
        assertEquals(user("13900007002").getString("id"), MyApplication.mID);
    }

    @Test
    public void weChatLoginOfAnUnboundAccountSaysNoLoginSuccess() {
        Activity login = start(LoginActivity.class, null);
        start(WXEntryActivity.class, weChatAnswers("c7010"));
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ChangePwdActvity2.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // No success toast may appear for an account that still needs binding.
        assertFalse(ShadowToast.showedToast("登录成功"));
    }
}
