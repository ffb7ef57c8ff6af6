// Stand-in for the QQ connect SDK (com.tencent.connect.auth.QQToken): the signed-in user's openid
// and access token, as the app set them on Tencent.
package com.tencent.connect.auth;

public class QQToken {

    public String openId;
    public String accessToken;
}
