/*
 * Base activity for the app's screens. onCreate locks the screen to portrait, caches the input
 * method manager and the support fragment manager, registers the activity on the BusProvider event
 * bus, and builds and attaches an optional presenter of type P before calling the parent onCreate.
 * onDestroy reverses these steps: it unregisters from the bus, then detaches, destroys and drops
 * the presenter, and only then calls the parent onDestroy. It implements IBaseView by routing
 * showLoading and dismissLoading to the parent's ShowDialog and dismissDialog, and it adds helpers
 * for checking login and for the soft keyboard.
 */
package cn.melvirio.shengshiwang.base;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;

import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.upload.BasePresenter;
import cn.melvirio.shengshiwang.upload.IBaseView;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;

import zm.bus.event.BusProvider;

public abstract class SSWBaseActivity<P extends BasePresenter> extends BaseActivity  implements IBaseView{
    /**
     * Stays null until onCreate runs, which is why both keyboard helpers check it before use.
     */
    public InputMethodManager inputMethodManager = null;
    public FragmentManager manager;
    /**
     * Reads the "is_Login" flag through SpUtils with false as the default, so a missing entry
     * counts as logged out.
     */
    public boolean isLogin() {
        return (boolean) SpUtils.getData(this, "is_Login", false);
    }
    /**
     * Only the dialog's confirm button opens LoginActivity. It starts it for a result with request
     * code 999, which a subclass's onActivityResult can match on.
     */
    public void toLoginActivity() {
        AtyUtils.showHintDialog(this, "登录提示", "您还没有登录，点击确定登录!", new HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                startActivityForResult(new Intent(SSWBaseActivity.this,
                        LoginActivity.class), 999);
            }
        });
    }
    protected P mPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        //强行竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager = getSupportFragmentManager();
        BusProvider.getInstance().register(this);

        // initPresenter returns null unless a subclass overrides it. When it is null, every
        // presenter call here and in onDestroy is skipped.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
            mPresenter.onAttach(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);

        // Detach runs before destroy, the reverse of the create-then-attach order in onCreate.
        // Setting mPresenter to null afterwards drops the activity's reference to it.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    public void showLoading(CharSequence message) {
        // message must not be null, because toString is called on it.
        ShowDialog(message.toString());
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void showSoftKeyboard() {
        if (inputMethodManager != null) {
            // toggleSoftInput switches the keyboard's current visibility rather than forcing it to
            // show.
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideSoftKeyboard() {
        // Hiding needs the window token of a focused view, so this does nothing when no view has
        // focus.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public P initPresenter() {
        return null;
    }
}
