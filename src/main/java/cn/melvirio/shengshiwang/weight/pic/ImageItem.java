/*
 * One picture: id, paths, selection flag and optional bitmaps. Serializable, so lists can travel
 * in Intent extras.
 */
package cn.melvirio.shengshiwang.weight.pic;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	public String base64;
	public Bitmap bitmap,bitmap1;
}
