package cn.melvirio.shengshiwang.listener;

public interface OnCallbackListener {
	/**
	 * 回调方法
	 * 
	 * @param type
	 * @param objects
	 */
	public void onCallback(int type, Object... objects);
}
