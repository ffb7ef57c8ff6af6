// Stand-in for update-app (com.vector.update_app.UpdateCallback): turns the version-check answer
// into an UpdateAppBean and is told whether a new version exists.
package com.vector.update_app;

public abstract class UpdateCallback {

    /** Parses the server's answer. */
    protected abstract UpdateAppBean parseJson(String json);

    /** The answer says a new version exists. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
    }

    /** No new version, or the check failed (error says why). */
    protected void noNewApp(String error) {
    }

    /** Before the request is sent. */
    protected void onBefore() {
    }

    /** After the answer or the failure arrived, before it is handled. */
    protected void onAfter() {
    }
}
