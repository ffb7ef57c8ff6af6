/*
 * Presenters drive this view; UploadFilePresenter also casts it to Context for toasts.
 */
package cn.melvirio.shengshiwang.upload;

// 加载提示框的显示与关闭
public interface IBaseView {
    public void dismissLoading();

    public void showLoading(CharSequence message);
}
