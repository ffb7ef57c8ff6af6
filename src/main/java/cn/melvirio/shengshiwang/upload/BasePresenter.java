/*
 * Base presenter lifecycle: subclasses must implement view attach and detach, while the create,
 * destroy and save-state hooks do nothing unless overridden.
 */
package cn.melvirio.shengshiwang.upload;

import android.os.Bundle;

public abstract class BasePresenter {

    // 在这个回调中获取到表现层接口的引用
    public abstract void onAttach(IBaseView iView);

    // 在这个回调中销毁使用的引用
    public abstract void onDetach();

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

}
