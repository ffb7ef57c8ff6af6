/*
 * Receives one request's outcome: the parsed beans, the raw text a ResultFilter rejected, or a
 * Volley error.
 */
package an.melvirio.appoaframework.net;

import com.android.volley.VolleyError;

import java.util.List;

public interface ResultListener<T> {
    void onSuccess(List<T> list);

    void onFilterError(String result);

    void onError(VolleyError error);
}
