/*
 * Shows the user the outcome of a QQ share: a completed share logs and shows a short success
 * toast, and an error shows a failure toast.
 */
package cn.melvirio.shengshiwang.share;

import android.content.Context;
import android.widget.Toast;

import cn.melvirio.shengshiwang.utils.LogUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class MyIUiListener implements IUiListener {

    private Context mContext;

    public MyIUiListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object o) {
        LogUtil.d("分享回调", "");
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelling is silent: no toast and no log.
     */
    @Override
    public void onCancel() {

    }
}
