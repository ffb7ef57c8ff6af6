/*
 * Callbacks for an image load: the loaded Bitmap on success, or a bare failure signal.
 */
package cn.melvirio.shengshiwang.listener;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {

	/**
	 * 获取图片成功
	 * @param bitmap
	 */
	public abstract void loadingBitmapSuccess(Bitmap bitmap);
	
	/**
	 * 获取图片失败
	 */
	public abstract void loadingBitmapFailed();
}
