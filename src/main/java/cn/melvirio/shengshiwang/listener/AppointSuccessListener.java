package cn.melvirio.shengshiwang.listener;

/**
 * 预约成功后的回调方法
 */
public interface AppointSuccessListener {

	/**
	 * 预约成功
	 */
	public void onSuccess();
}
