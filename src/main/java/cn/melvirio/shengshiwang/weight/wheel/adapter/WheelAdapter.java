package cn.melvirio.shengshiwang.weight.wheel.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

	/**
	 * Gets wheel items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 
	 * @return the maximum length of text item
	 */
	public int getMaximumLength();

	public String getItem(int index);
}
