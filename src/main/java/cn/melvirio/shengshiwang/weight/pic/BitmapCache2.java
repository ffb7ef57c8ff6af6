package cn.melvirio.shengshiwang.weight.pic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.utils.PotoCast;

/**
 * The same cache as BitmapCache, with the form the picked-image grids call: the decoded picture is
 * also kept on the item, unless it holds one already, as the Base64 its screen sends.
 */
public class BitmapCache2 extends BitmapCache {

	public void displayBmp(final ImageItem item, MyImageView iv, String thumbPath, String sourcePath) {
		displayBmp(iv, thumbPath, sourcePath, new ImageCallback() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
				if (TextUtils.isEmpty(item.base64)) {
					item.base64 = PotoCast.imgToBase64(bitmap);
				}
				imageView.setImageBitmap(bitmap);
			}
		});
	}
}
