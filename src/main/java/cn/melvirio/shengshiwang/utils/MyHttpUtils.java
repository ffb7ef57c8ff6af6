/*
 * Sends HTTP requests through one app-wide Volley queue created when the class loads, from
 * MyApplication.application. That field must therefore be set before this class is first touched.
 * request wraps the URL, parameters and callbacks in the package's Request type, sets its retry
 * policy and enqueues it.
 */
package cn.melvirio.shengshiwang.utils;

import cn.melvirio.shengshiwang.app.MyApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/** Volley请求 */
public class MyHttpUtils {
	public static RequestQueue mRequestQueue = Volley
			.newRequestQueue(MyApplication.application);

	/**
	 * 发送请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param listener
	 *            请求成功接口
	 * @param errorListener
	 *            请求失败接口
	 */
	public static void request(String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// No import names Request, so this is the same-package Request class, not Volley's.
		Request request = new Request(url, listener, errorListener,
				params);
		// 超时50秒，不重试
		request.setRetryPolicy(new DefaultRetryPolicy(
				50000,
				0,
				1.0F));
		// Volley runs the request on its own threads, so this method returns at once.
		mRequestQueue.add(request);
	}
}
