package cn.melvirio.shengshiwang.listener;

/**
 * 提示对话框监听
 */
public interface HintDialogListener {

	/**
	 * 点击确认按钮时的回调方法
	 */
	public void clickConfirmButton();
}
