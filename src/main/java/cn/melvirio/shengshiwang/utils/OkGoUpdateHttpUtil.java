/*
 * Adapts the update library's HttpManager to Volley. GET requests put the params into the url's
 * query string and go onto the shared MyHttpUtils queue, and POST requests go through
 * MyHttpUtils.request. Both report the raw reply text, or the error message, to the library's
 * callback.
 */
package cn.melvirio.shengshiwang.utils;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * The HTTP client the update check (UpdateAppManager) sends its version request through.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // appendQueryParameter encodes each key and value, so spaces or & in a value stay part
            // of it.
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        MyHttpUtils.mRequestQueue.add(new StringRequest(builder.build().toString(),
                listener(callBack), errorListener(callBack)));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        MyHttpUtils.request(url, params, listener(callBack), errorListener(callBack));
    }

    private static Response.Listener<String> listener(final Callback callBack) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onResponse(response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final Callback callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                callBack.onError(String.valueOf(error.getMessage()));
            }
        };
    }
}
