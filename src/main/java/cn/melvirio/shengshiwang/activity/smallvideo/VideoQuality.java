/*
 * Names three video quality choices, each carrying a short code returned by getValue.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

/**
 * 视频清晰度
 */
public enum VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");

    private String mValue;

    VideoQuality(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
