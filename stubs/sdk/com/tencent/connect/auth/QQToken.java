// Stand-in for the QQ connect SDK (com.tencent.connect.auth.QQToken): the signed-in user's token.
package com.tencent.connect.auth;

public class QQToken {
}
