// Stand-in for the Aliyun short-video SDK core (com.aliyun.sys.AlivcSdkCore): no native core to register.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {

    public static void register(Context context) {
    }
}
