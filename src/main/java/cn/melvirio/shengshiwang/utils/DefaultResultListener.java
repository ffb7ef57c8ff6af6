package cn.melvirio.shengshiwang.utils;

import an.melvirio.appoaframework.net.ResultListener;

import com.android.volley.VolleyError;

/** A listener where only onSuccess must be written; the error callbacks just log. */
public abstract class DefaultResultListener<T> implements ResultListener<T> {

	@Override
	public void onFilterError(String result) {
		LogUtil.d("DefaultResultListener", "filtered: " + result);
	}

	@Override
	public void onError(VolleyError error) {
		LogUtil.d("DefaultResultListener", "error: " + error);
	}
}
