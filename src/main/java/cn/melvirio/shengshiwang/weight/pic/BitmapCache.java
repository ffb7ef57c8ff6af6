/*
 * Looks up a soft-referenced cache keyed by the thumbnail path, or by the source path when that is
 * empty. On a miss it clears the view and starts one thread that decodes a downsampled bitmap,
 * stores it and posts the display to the main thread. Those threads and the caller share the map,
 * so every access locks on it.
 */
package cn.melvirio.shengshiwang.weight.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地图片的缩略图加载与缓存：在后台线程按缩小后的尺寸解码 thumbPath（没有时用 sourcePath），
 * 缓存后在主线程显示。有 callback 时交给它显示（第三个参数为 sourcePath），否则在 ImageView
 * 的 tag 为空或等于其中一个路径时直接显示。
 */
public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/** Longest side of a decoded thumbnail, in px. */
	private static final int MAX_SIDE = 256;
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure; a cleared
	 * entry reads as a miss and is decoded again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void displayBmp(ImageView iv, String thumbPath, String sourcePath) {
		displayBmp(iv, thumbPath, sourcePath, null);
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		if (TextUtils.isEmpty(key)) {
			return;
		}
		Bitmap cached = get(key);
		if (cached != null) {
			show(iv, cached, thumbPath, sourcePath, callback);
			return;
		}
		// Clears a reused view so it does not show an earlier picture while this one loads.
		iv.setImageBitmap(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(thumbPath);
				if (bitmap == null) {
					bitmap = decode(sourcePath);
				}
				if (bitmap == null) {
					// If both paths fail to decode, nothing is cached or shown and the view stays
					// empty.
					return;
				}
				final Bitmap result = bitmap;
				synchronized (cache) {
					cache.put(key, new SoftReference<Bitmap>(result));
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						show(iv, result, thumbPath, sourcePath, callback);
					}
				});
			}
		}).start();
	}

	private Bitmap get(String key) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(key);
			return ref == null ? null : ref.get();
		}
	}

	private void show(ImageView iv, Bitmap bitmap, String thumbPath, String sourcePath, ImageCallback callback) {
		if (callback != null) {
			callback.imageLoad(iv, bitmap, sourcePath);
			return;
		}
		Object tag = iv.getTag();
		// A tag naming another path means the view now serves a different picture, so this late
		// result is dropped.
		if (tag == null || tag.equals(thumbPath) || tag.equals(sourcePath)) {
			iv.setImageBitmap(bitmap);
		}
	}

	private static Bitmap decode(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least MAX_SIDE: 1024×768 stops at 2
		// and decodes 512×384. A failed bounds read leaves outWidth at -1, so the loop is skipped.
		while (options.outWidth / (sample * 2) >= MAX_SIDE && options.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
