/*
 * Holds the five values of one QQ share request: title, summary, target link, image and
 * back-button text. ShareUtils.shareToQQ reads them through the getters and copies each into the
 * request bundle.
 */
package cn.melvirio.shengshiwang.share;

import android.text.TextUtils;

import cn.melvirio.shengshiwang.net.NetConstant;

public class ShareQQ {
    private String titleQQ; //说明：分享的标题
    private String summaryQQ;   //说明：分享的消息摘要
    private String targetUrlQQ; //说明：这条分享消息被好友点击后的跳转URL
    private String imageUrlQQ;  //说明：分享图片的URL或者本地路径，为空时使用默认图标
    private String appNameQQ;   //说明：手Q客户端顶部“返回”按钮的替换文字

    public String getTitleQQ() {
        return titleQQ;
    }

    public void setTitleQQ(String titleQQ) {
        this.titleQQ = titleQQ;
    }

    public String getSummaryQQ() {
        return summaryQQ;
    }

    public void setSummaryQQ(String summaryQQ) {
        this.summaryQQ = summaryQQ;
    }

    public String getTargetUrlQQ() {
        return targetUrlQQ;
    }

    public void setTargetUrlQQ(String targetUrlQQ) {
        this.targetUrlQQ = targetUrlQQ;
    }

    public String getImageUrlQQ() {
        return imageUrlQQ;
    }

    public void setImageUrlQQ(String imageUrlQQ) {
        this.imageUrlQQ = imageUrlQQ;
    }

    public String getAppNameQQ() {
        return appNameQQ;
    }

    public void setAppNameQQ(String appNameQQ) {
        this.appNameQQ = appNameQQ;
    }

    public ShareQQ(){}

    /**
     * Only this constructor falls back to NetConstant.SHARE_LOGO when the image URL is null or
     * empty. setImageUrlQQ stores whatever it is given, so an empty value set later stays empty.
     */
    public ShareQQ(String title, String summary, String targetUrl, String imageUrl, String appName) {
        this.titleQQ = title;
        this.summaryQQ = summary;
        this.targetUrlQQ = targetUrl;
        this.imageUrlQQ = imageUrl;
        if (TextUtils.isEmpty(this.imageUrlQQ)) {
            this.imageUrlQQ = NetConstant.SHARE_LOGO;
        }
        this.appNameQQ = appName;
    }
}
