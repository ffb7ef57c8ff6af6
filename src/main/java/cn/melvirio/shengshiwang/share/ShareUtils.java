/*
 * Builds and sends share requests to QQ and WeChat. QQ shares copy a ShareQQ into a Bundle and
 * hand it to the Tencent SDK together with a listener that receives the result. WeChat shares need
 * an IWXAPI from registerChat first; shareToChat then wraps a ShareWX as a web-page message with a
 * thumbnail and sends it to either chat or timeline.
 */
package cn.melvirio.shengshiwang.share;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.melvirio.shengshiwang.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareUtils {

    public static final String APPID_QQ = "YOUR_QQ_APP_ID";
    public static final String APPKEY_QQ = "YOUR_QQ_APP_KEY";
    //微信分享
    public static final String APPID_WX = "YOUR_WX_APP_ID";
    public static final String APPSECRET_WX = "YOUR_WX_APP_SECRET";

    public static String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.melvirio.shengshiwang";

    /**
     * QQ分享 并且设置回调
     */
    public static void shareToQQ(Activity activity, Tencent mTencent, ShareQQ shareQQ, IUiListener listener, boolean isZone) {
        Bundle bundle = new Bundle();

        // Exactly one of the two keys is set, each with the value 1: "cflag" for a zone share and
        // "req_type" otherwise.
        if (isZone) {
            bundle.putInt("cflag", 1);
        } else {
            bundle.putInt("req_type", 1);
        }

        bundle.putString("title", shareQQ.getTitleQQ());
        bundle.putString("summary", shareQQ.getSummaryQQ());
        bundle.putString("targetUrl", shareQQ.getTargetUrlQQ());
        bundle.putString("imageUrl", shareQQ.getImageUrlQQ());
        bundle.putString("appName", shareQQ.getAppNameQQ());
        // The outcome reaches the caller only through listener, for example a MyIUiListener.
        mTencent.shareToQQ(activity, bundle, listener);
    }

    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI registerChat(Context mContext) {
        // Creates the API handle and registers the app ID with it; pass the returned object to
        // shareToChat.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APPID_WX);
        // 将该app注册到微信
        api.registerApp(APPID_WX);
        return api;
    }

    /**
     * 微信分享
     * bShareToTimeline 是否分享到朋友圈 true为分享到朋友圈 false为分享到消息好友
     */
    public static void shareToChat(IWXAPI api, ShareWX shareWX, boolean bShareToTimeline, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareWX.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareWX.getTitle();
        msg.description = shareWX.getDescription();

        // createScaledBitmap with a fixed 100x100 size ignores the aspect ratio, so a 400x200
        // image is squeezed to a square. Only the scaled copy is recycled; the caller's bitmap is
        // left alone.
        if (bitmap != null) {
            // 缩略图缩放为100x100
            Bitmap bmpThumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            byte[] bytes = Util.bmpToByteArray(bmpThumbnail, true);
            msg.thumbData = bytes;
            bmpThumbnail.recycle();
        } else {
            // With no bitmap, the bundled drawable is decoded and used at its own size, without
            // scaling.
            Bitmap bmpThumbnail = BitmapFactory.decodeResource(MyUtils.getContext().getResources(), R.drawable.android_template2);
            byte[] bytes = Util.bmpToByteArray(bmpThumbnail, true);
            msg.thumbData = bytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time is appended twice: the URL plus the current time here, then buildTransaction
        // appends the time again. For example, "u" at 1000 then 1001 becomes "u10001001".
        req.transaction = buildTransaction(shareWX.getShareUrl() + System.currentTimeMillis());
        req.message = msg;

        if (bShareToTimeline) {
            //分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }


    /**
     * Concatenation never yields null, so in this class the null branch is never taken.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
