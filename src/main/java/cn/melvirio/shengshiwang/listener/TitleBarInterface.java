package cn.melvirio.shengshiwang.listener;

/**
 * 标题栏回调接口
 *
 */
public interface TitleBarInterface {

	/**
	 * 点击右边按钮
	 */
	public void clickMenu();
}
