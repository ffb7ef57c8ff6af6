package cn.melvirio.shengshiwang.listener;

/**
 * 点击取消按钮时的回调方法
 */
public interface MyHintDialogListener extends HintDialogListener {

	/**
	 * 点击取消按钮时的回调方法
	 */
	public void clickCancelButton();
}
