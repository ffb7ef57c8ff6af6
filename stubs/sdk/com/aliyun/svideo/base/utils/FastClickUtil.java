// Stand-in for the Aliyun short-video demo's click guard (com.aliyun.svideo.base.utils.FastClickUtil).
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -1;

    /** True when this tap comes less than 500 ms after the last accepted one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now >= lastClick && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
