/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package cn.melvirio.shengshiwang;

/**
 * 清单文件权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.melvirio.shengshiwang.permission.JPUSH_MESSAGE";
    }
}
