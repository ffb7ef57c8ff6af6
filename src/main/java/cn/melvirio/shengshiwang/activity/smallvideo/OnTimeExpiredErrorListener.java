/*
 * Single callback signalled when time expires during STS-mode playback.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

/**
 * STS方式播放时，时间过期回调
 */
public interface OnTimeExpiredErrorListener {

    void onTimeExpiredError();
}
