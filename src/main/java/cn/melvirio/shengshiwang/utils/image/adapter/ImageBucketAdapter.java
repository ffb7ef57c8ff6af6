/*
 * Binds each ImageBucket to a grid cell that shows its name, its image count and the first image's
 * thumbnail. Thumbnails load through a BitmapCache shared by every cell of this adapter. setLayout
 * names the cell layout, and init fills one cell through a ZmHolder.
 */
package cn.melvirio.shengshiwang.utils.image.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.weight.pic.ImageBucket;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache;

import java.util.List;

public class ImageBucketAdapter extends ZmAdapter<ImageBucket> {

	private BitmapCache cache;
	private MyImageCallback callback;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		super(context, list);
		cache = new BitmapCache();
		callback = new MyImageCallback();
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_bucket;
	}

	@Override
	public void init(ZmHolder holder, ImageBucket item) {
		ImageView imageview = holder.getView(R.id.image);
		holder.setText(R.id.name, item.bucketName);
		holder.setText(R.id.count, item.count + "张");

		List<ImageItem> imageList = item.imageList;
		// A null or empty list falls back to the template drawable, so a reused cell does not keep
		// the previous album's picture.
		if(imageList!=null&&imageList.size()>0){
			String thumbnailPath = imageList.get(0).thumbnailPath;
			String imagePath=imageList.get(0).imagePath;
			// The path of the image this cell now expects is put on the view before the load is
			// requested.
			imageview.setTag(imagePath);
			cache.displayBmp(imageview, thumbnailPath, imagePath, callback);
		} else {
			// 没有图片应该特殊设置图片
			imageview.setImageResource(R.drawable.android_template2);
		}
	}
}
