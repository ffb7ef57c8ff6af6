package cn.melvirio.shengshiwang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MapUtils {

	/** Whether the app with this package name is installed. */
	public static boolean checkApkExist(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
