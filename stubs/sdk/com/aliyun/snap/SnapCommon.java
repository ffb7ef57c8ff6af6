// Stand-in for the Aliyun short-video demo's resource copier (com.aliyun.snap.SnapCommon): there are
// no effect resources to copy, so the filter directory stays empty.
package com.aliyun.snap;

import android.content.Context;

public class SnapCommon {

    public static void copyAll(Context context) {
    }
}
