// Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent): a sign-in service, so no QQ app or
// server is reached. The QQ account on this device is the one the system property ssw.qq_openid
// names: login then completes with that openid and a new access token; a share completes when the
// bundle holds what a share needs (title and target URL) and ends in an error otherwise. Without
// the setting, login and share report onCancel, as a user backing out would. Answers come on the
// main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final QQToken qqToken = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Nothing was started here, so no result belongs to this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openid = System.getProperty("ssw.qq_openid");
        if (openid == null) {
            answer(listener, null, null);
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("openid", openid);
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            response.put("expires_in", "7776000");
            answer(listener, response, null);
        } catch (JSONException e) {
            answer(listener, null, new UiError());
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (System.getProperty("ssw.qq_openid") == null) {
            answer(listener, null, null);
        } else if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            answer(listener, null, new UiError());
        } else {
            answer(listener, new JSONObject(), null);
        }
    }

    public void setOpenId(String openId) {
        qqToken.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /** Tells the listener, on the main looper: complete with the response, or the error, or (both null) cancel. */
    private static void answer(final IUiListener listener, final Object response, final UiError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onCancel();
                }
            }
        });
    }
}
