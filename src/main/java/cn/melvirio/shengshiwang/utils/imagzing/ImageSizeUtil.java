package cn.melvirio.shengshiwang.utils.imagzing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageSizeUtil {
	private static final int MAX_SIDE = 800;

	/** The picture at path, scaled down by powers of two until both sides fit 800 px. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
