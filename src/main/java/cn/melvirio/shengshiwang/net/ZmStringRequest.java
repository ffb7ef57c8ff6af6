/*
 * Volley string request that sends a parameter map either as a GET query string or as a POST form
 * body, chosen by the shared requestMethod flag at construction.
 */
package cn.melvirio.shengshiwang.net;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ZmStringRequest extends StringRequest {

	/**
	 * Static and shared, and read only when the constructor runs; any value other than GET means
	 * POST.
	 */
	public static int requestMethod = Request.Method.POST;
	private Map<String, String> mParams;

	public ZmStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(requestMethod == Request.Method.GET ? Request.Method.GET : Request.Method.POST,
				requestMethod == Request.Method.GET ? splicingMap(url, params) : url,
				listener, errorListener);
		this.mParams = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return this.mParams == null ? super.getParams() : this.mParams;
	}

	/**
	 * Joins the encoded pairs with '&', then drops the last character: {a="1 2"} gives
	 * url?a=1%202, and an empty map gives url unchanged.
	 */
	public static String splicingMap(String url, Map<String, String> params) {
		String result = url + "?";
		for (String key : params.keySet()) {
			result += key + "=" + Uri.encode(params.get(key)) + "&";
		}
		return result.substring(0, result.length() - 1);
	}
}
