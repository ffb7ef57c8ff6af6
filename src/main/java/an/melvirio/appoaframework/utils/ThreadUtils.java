/*
 * Runs work either on a new background thread or, by posting to the application Handler, on the
 * main thread.
 */
package an.melvirio.appoaframework.utils;

import an.melvirio.appoaframework.application.BaseApplication;

import android.os.Handler;

public class ThreadUtils {

	/**
	 * Copied once when the class loads, so ThreadUtils must not load before
	 * BaseApplication.onCreate has set the handler.
	 */
	private static Handler handler = BaseApplication.handler;
	/**
	 * 在子线程里面运行
	 * @param runnable
	 */
	public static void runInThread(Runnable runnable){
		new Thread(runnable).start();
	}
	
	/**
	 * 在main thread里面运行
	 * @param runnable
	 */
	public static void runUIThread(Runnable runnable){
		handler.post(runnable);
	}
}
