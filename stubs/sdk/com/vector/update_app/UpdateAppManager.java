// Stand-in for update-app (com.vector.update_app.UpdateAppManager): sends the version check to the
// update URL through the given HttpManager and hands the answer to the UpdateCallback.
package com.vector.update_app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final String updateUrl;
    private final Map<String, String> params;
    private final boolean post;
    private final HttpManager httpManager;

    private UpdateAppManager(Builder builder) {
        updateUrl = builder.updateUrl;
        params = builder.params == null ? new HashMap<String, String>() : builder.params;
        post = builder.post;
        httpManager = builder.httpManager;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (RuntimeException e) {
                    callback.noNewApp("解析更新信息出错: " + e.getMessage());
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private Map<String, String> params;
        private boolean post;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /**
         * Builds even when the activity, HTTP manager or update URL is missing, where the library
         * throws a NullPointerException for any of them.
         */
        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
