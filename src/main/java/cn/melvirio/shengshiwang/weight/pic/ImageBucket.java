/*
 * One album folder: its name, its image count and its images.
 */
package cn.melvirio.shengshiwang.weight.pic;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
