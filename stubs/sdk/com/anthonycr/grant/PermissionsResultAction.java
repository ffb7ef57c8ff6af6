// Stand-in for the Grant library (com.anthonycr.grant.PermissionsResultAction): the callback of one
// permission request; it waits for the answers of the permissions that were not yet granted.
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {

    private final Set<String> mPending = new HashSet<String>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    final void waitFor(Collection<String> permissions) {
        mPending.addAll(permissions);
    }

    /** Returns true once this action has had its answer (granted or denied). */
    final boolean onResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (mPending.remove(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mPending.clear();
                onDenied(permissions[i]);
                return true;
            }
        }
        if (mPending.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
