package cn.melvirio.shengshiwang.utils;

import android.util.Log;

/** Log helper; the one-argument forms log under the tag "ssw". */
public class LogUtil {
	private static final String TAG = "ssw";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
