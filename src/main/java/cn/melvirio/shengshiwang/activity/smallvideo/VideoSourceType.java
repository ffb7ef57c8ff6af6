/*
 * Lists the kinds of playback data source, plus an error state.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

/**
 * 播放数据源类型
 */
public enum VideoSourceType {
    TYPE_URL,
    TYPE_STS,
    TYPE_LIVE,
    /**
     * 错误状态,不显示
     */
    TYPE_ERROR_NOT_SHOW
}
