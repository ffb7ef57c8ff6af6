/*
 * Runs work on a new thread for each call, or posts it to MyApplication.handler, read once at
 * class load.
 */
package cn.melvirio.shengshiwang.weight.pic;

import android.os.Handler;

import cn.melvirio.shengshiwang.app.MyApplication;

public class ThreadUtils {
	private static Handler handler= MyApplication.handler;
	public static void runInThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	public static void runUIThread(Runnable runnable) {
		handler.post(runnable);
	}
}
