/*
 * Sends NetRequest objects on a Volley queue that belongs to this class and is separate from
 * BaseApplication.queue.
 */
package an.melvirio.appoaframework.net;

import an.melvirio.appoaframework.utils.MyUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class NetUtils {

    /**
     * Created when NetUtils is first loaded, so MyUtils.getContext must already return a context
     * at that point.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(MyUtils.getContext());

    public static <T> void request(String url, Map<String, String> params,Class<T> clazz,ResultFilter filter, ResultListener<T> listener) {
        // Uses the request's default Volley retry policy.
        NetRequest request = new NetRequest(url,params,clazz,filter,listener);
        mRequestQueue.add(request);
    }

    public static <T> void request1(String url, Map<String, String> params,Class<T> clazz,ResultFilter filter, ResultListener<T> listener) {
        NetRequest request = new NetRequest(url,params,clazz,filter,listener);
        // Uses a 3000 ms timeout, zero retries and a 1.0 backoff, so the request gets one attempt
        // of about 3 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(3000,
                0,
                1.0f);
        request.setRetryPolicy(policy);
        mRequestQueue.add(request);
    }

}
