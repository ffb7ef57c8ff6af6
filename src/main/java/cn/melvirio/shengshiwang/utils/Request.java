package cn.melvirio.shengshiwang.utils;

import cn.melvirio.shengshiwang.net.ZmStringRequest;

import com.android.volley.Response;

import java.util.Map;

/** The form POST MyHttpUtils sends: ZmStringRequest with the arguments in MyHttpUtils' order. */
public class Request extends ZmStringRequest {

	public Request(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(url, params, listener, errorListener);
	}
}
