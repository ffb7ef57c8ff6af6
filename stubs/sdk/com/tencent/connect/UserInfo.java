// Stand-in for the QQ connect SDK (com.tencent.connect.UserInfo): no QQ server is asked. For a
// token with an openid it answers the profile of the QQ account on this device: the nickname that
// the system property ssw.qq_nickname gives (the openid when none is given) and no picture. A
// token without an openid reports onCancel. Answers come on the main looper.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject profile = null;
        if (token != null && token.openId != null && !token.openId.isEmpty()) {
            try {
                profile = new JSONObject();
                profile.put("nickname", System.getProperty("ssw.qq_nickname", token.openId));
                profile.put("figureurl_qq_2", "");
            } catch (JSONException e) {
                profile = null;
            }
        }
        final JSONObject answer = profile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onComplete(answer);
                } else {
                    listener.onCancel();
                }
            }
        });
    }
}
