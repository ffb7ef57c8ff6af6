// Stand-in for update-app (com.vector.update_app.HttpManager): the HTTP client the app hands to
// UpdateAppManager for the version check.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
