package cn.melvirio.shengshiwang.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** 分享用的工具：缩略图转字节。 */
public class Util {

	/** The bitmap as PNG bytes (WeChat's thumbData); needRecycle frees the bitmap afterwards. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
