/*
 * Static handler slots; NativeImageActivity sends chosen images to currenHandler.
 */
package cn.melvirio.shengshiwang.weight.pic;

import android.os.Handler;

public class CurrentHandler {
    public static Handler currenHandler;
    public static Handler currenHandler1;
}
