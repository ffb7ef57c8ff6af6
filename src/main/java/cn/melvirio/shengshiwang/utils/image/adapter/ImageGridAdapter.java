/*
 * Binds ImageItems to grid cells that show a thumbnail and a tick icon. A tap toggles the item's
 * isSelected while keeping to a limit of count, which counts both the paths already in Bimp.drr
 * and the ticks made on this screen. selectTotal and map record the ticks made here, and the
 * activity reads map when it finishes. A tap over the limit on an unticked item sends message 0 to
 * the activity's handler.
 */
package cn.melvirio.shengshiwang.utils.image.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends ZmAdapter<ImageItem> {

	private BitmapCache cache;
	private MyImageCallback callback;

	/**
	 * Number of items ticked through this adapter. It always changes together with map.
	 */
	public int selectTotal = 0;
	/**
	 * Keyed and valued by image path, so putting the same path again adds no duplicate.
	 */
	public Map<String, String> map = new HashMap<String, String>();

	private Handler mHandler;
	
	private int count;
	
	public ImageGridAdapter(Context context, List<ImageItem> list,Handler mHandler, int count) {
		super(context, list);
		this.mHandler=mHandler;
		this.count=count;
		cache = new BitmapCache();
		callback = new MyImageCallback();
	}

	@Override
	public int setLayout() {
		return R.layout.item_image_grid;
	}

	@Override
	public void init(ZmHolder holder, final ImageItem item) {
		final ImageView imageview = holder.getView(R.id.image);
		final ImageView isselected = holder.getView(R.id.isselected);
		
		// The selection state lives on the item, so a reused cell shows the right icon after
		// scrolling.
		if (item.isSelected) {
			isselected.setImageResource(R.drawable.check_selected);
		} else{
			isselected.setImageResource(R.drawable.check_normal);
		}
		
		imageview.setTag(item.imagePath);
		cache.displayBmp(imageview, item.thumbnailPath, item.imagePath, callback);
		// 设置选中状态
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imagePath = item.imagePath;
				// Example with count 9, drr 5 and selectTotal 3: 8 is below 9, so the tap toggles,
				// and a tick brings the total to 9. A later tap then takes the else branch.
				if (Bimp.drr.size() + selectTotal < count) {
					item.isSelected = !item.isSelected;
					if (item.isSelected) {
						isselected.setImageResource(R.drawable.check_selected);
						selectTotal++;
						map.put(imagePath, imagePath);
					} else if (!item.isSelected) {
						isselected.setImageResource(R.drawable.check_normal);
						selectTotal--;
						map.remove(imagePath);
					}
				} else if ((Bimp.drr.size() + selectTotal) >= count) {
						// At the limit, an unticked item only triggers the toast, but a ticked
						// item can still be unticked to free a slot.
						if (item.isSelected == false) {
							// Message.obtain sets what to 0 and targets mHandler, and sendToTarget
							// queues the message to it.
							Message message = Message.obtain(mHandler, 0);
							message.sendToTarget();
						} else if (item.isSelected == true) {
							item.isSelected = !item.isSelected;
							isselected.setImageResource(R.drawable.check_normal);
							selectTotal--;
							map.remove(imagePath);
						}
				}
			}
		});

	}
}
