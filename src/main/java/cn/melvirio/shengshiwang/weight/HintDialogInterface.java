/*
 * Callback with one method, clickOk, run when a hint dialog is confirmed.
 */
package cn.melvirio.shengshiwang.weight;

/**
 * 提示对话框的确认回调接口
 */
public interface HintDialogInterface {

	public void clickOk();
}
