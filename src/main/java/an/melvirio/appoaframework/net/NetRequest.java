/*
 * POST request for a form-encoded body: params is returned from getParams and sent as form fields.
 * The raw response string goes through the ResultFilter. A null result from the filter calls
 * onFilterError with the raw text. Otherwise the filtered text is parsed as a JSON array of clazz
 * and passed to onSuccess. Volley transport failures go to onError. Every listener call is skipped
 * when resultListener is null.
 */
package an.melvirio.appoaframework.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

public class NetRequest<T> extends StringRequest {

    Map<String,String> params;

    public NetRequest(String url, Map<String, String> params,Class<T> clazz, ResultFilter filter,ResultListener<T> resultListener) {
        super(Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String data = filter.handle(s);
                if(data==null){
                    if(resultListener!=null){
                        resultListener.onFilterError(s);
                    }
                }else{
                    // The filtered text must be a JSON array, such as "[{...}]". It becomes a
                    // List<T> with one element per entry.
                    List<T> list = JSON.parseArray(data, clazz);
                    if(resultListener!=null){
                        resultListener.onSuccess(list);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(resultListener!=null){
                    resultListener.onError(volleyError);
                }
            }
        });
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
