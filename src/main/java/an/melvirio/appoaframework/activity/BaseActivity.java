/*
 * Sets mActivity and myApp before any subclass hook runs. ShowDialog builds the loading dialog
 * only when first needed and ignores repeated calls. Permission results go on to
 * PermissionsManager, and a layout click handler can close the screen.
 */
package an.melvirio.appoaframework.activity;

import an.melvirio.appoaframework.Dialognetwork2;
import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.anthonycr.grant.PermissionsManager;

/**
 * Base screen: onCreate runs onCreateThisActivity (content view, extras), then initViews, then
 * initData. One loading dialog is reused until dismissDialog clears it.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mActivity;
    protected BaseApplication myApp;
    private Dialognetwork2 dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set before the hooks, so subclasses can already use them inside
        // onCreateThisActivity. myApp takes whatever BaseApplication.mApplication holds at this
        // moment.
        mActivity = this;
        myApp = BaseApplication.mApplication;
        onCreateThisActivity();
        initViews();
        initData();
    }

    public abstract void onCreateThisActivity();

    public abstract void initViews();

    public abstract void initData();

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void ShowDialog(String str) {
        if (dialog == null) {
            dialog = new Dialognetwork2(this);
        }
        // A finishing activity, or a dialog that is already up, makes the call do nothing, so
        // overlapping requests still show a single dialog.
        if (isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismissDialog() {
        // The isDestroyed check avoids dismissing on a window that is gone.
        if (!isDestroyed() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so the next ShowDialog builds a
        // fresh dialog.
        dialog = null;
    }

    /** Forwards the results so PermissionsManager can notify the pending action. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /** Title-bar back button (android:onClick="back"). */
    public void back(View v) {
        finish();
    }
}
