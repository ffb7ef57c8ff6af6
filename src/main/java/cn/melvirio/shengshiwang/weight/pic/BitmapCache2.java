package cn.melvirio.shengshiwang.weight.pic;

/**
 * The same cache as BitmapCache, with the form the picked-image grids call.
 */
public class BitmapCache2 extends BitmapCache {

	public void displayBmp(ImageItem item, MyImageView iv, String thumbPath, String sourcePath) {
		displayBmp(iv, thumbPath, sourcePath);
	}
}
