package cn.melvirio.shengshiwang.net;

import an.melvirio.appoaframework.utils.MyUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** One Volley queue for the app's own requests (ZmStringRequest, uploads). */
public class ZmNetUtils {
	private static RequestQueue mRequestQueue;

	public static synchronized void request(Request<?> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(MyUtils.getContext());
		}
		mRequestQueue.add(request);
	}
}
