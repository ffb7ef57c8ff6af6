package cn.melvirio.shengshiwang.utils.image.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.weight.pic.BitmapCache;

/**
 * Shows a loaded bitmap only if the ImageView still holds the image path it was loaded for
 * (the adapters tag each ImageView with its path, so a recycled row keeps its own image).
 */
public class MyImageCallback implements BitmapCache.ImageCallback {

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView == null || bitmap == null) {
			return;
		}
		String path = (String) params[0];
		if (path != null && path.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
