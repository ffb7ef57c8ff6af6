// Stand-in for the Aliyun short-video demo's launch guard (com.aliyun.svideo.common.utils.FastClickUtil).
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static String lastName;
    private static long lastTime;

    /** True when the same screen was asked for less than a second ago. */
    public static boolean isFastClickActivity(String name) {
        long now = SystemClock.elapsedRealtime();
        if (name.equals(lastName) && now >= lastTime && now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastName = name;
        lastTime = now;
        return false;
    }
}
