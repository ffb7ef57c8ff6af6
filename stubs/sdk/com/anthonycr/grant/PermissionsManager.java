// Stand-in for the Grant library (com.anthonycr.grant.PermissionsManager): asks Android for the
// permissions not yet granted and answers the action once the app forwards the result through
// notifyPermissionsChange (from onRequestPermissionsResult).
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission when a request comes in. If all are granted, the action is answered at
 * once; otherwise it joins one shared pending list and Android is asked for the missing ones.
 * notifyPermissionsChange then offers each result to every pending action and drops those that
 * were answered.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<PermissionsResultAction>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions, action);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
            PermissionsResultAction action) {
        if (fragment.getActivity() == null) {
            return;
        }
        List<String> missing = missing(fragment.getActivity(), permissions, action);
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(mPendingActions)) {
            if (action.onResult(permissions, results)) {
                mPendingActions.remove(action);
            }
        }
    }

    /** Answers at once when everything is granted, else queues the action for the missing ones. */
    private List<String> missing(Context context, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            action.waitFor(missing);
            mPendingActions.add(action);
        }
        return missing;
    }
}
