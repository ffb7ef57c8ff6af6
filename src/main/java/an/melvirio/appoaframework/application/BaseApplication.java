/*
 * Sets up shared app-wide state when the process starts: it reads the saved user id, creates the
 * activity list and a main-thread Handler, configures Universal Image Loader, and builds a Volley
 * queue. All of these are static fields, so other classes can reach them. They are only valid
 * after onCreate has run; ThreadUtils, for one, copies the handler.
 */
package an.melvirio.appoaframework.application;

import an.melvirio.appoaframework.R;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	public static BaseApplication mApplication;
	public static RequestQueue queue;
	public static Handler handler;
	/**
	 * Stays "0" until onCreate runs. It is also "0" when no "user_id" key is stored in the
	 * "userinfo" preferences, because that is the fallback given to getString.
	 */
	public static String mID = "0";
	public List<Activity> list_activities;

	@Override
	public void onCreate() {
		SharedPreferences pre=getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		mID=pre.getString("user_id", "0");
		list_activities = new ArrayList<Activity>();
		mApplication = this;
		// Created in onCreate, which runs on the main thread, so the Handler is bound to the main
		// looper. Anything posted to it runs on the UI thread.
		handler = new Handler();
		// 初始化universalimageloader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnLoading(R.drawable.default_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheOnDisc(true).build();
		// Images are cached on disk only, not in memory. The disk cache limit is 50 * 1024 * 1024
		// = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		queue = Volley.newRequestQueue(this);

		super.onCreate();
	}
}
