/*
 * Adapter for a picture strip of at most nine items, each with a delete button. A row shows its
 * item's ready bitmap, or loads it through BitmapCache2. Delete removes the item from the data
 * list and passes that list to Shop_save.setdata.
 */
package cn.melvirio.shengshiwang.weight.pic;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.Shop_save;

import java.util.List;

public class SmallImgAdapter extends MyBaseAdapter<ImageItem> {
	BitmapCache2 cache;

	public SmallImgAdapter(Context ctx, List<ImageItem> datas) {
		super(ctx, datas);
		cache = new BitmapCache2();
	}

	@Override
	public int getCount() {
		// Items after the ninth stay in the list but are never shown.
		if (datas.size() > 9) {
			return 9;
		}
		return super.getCount();
	};

	class LevelViewHolder extends BaseViewHolder {
		MyImageView image;
		ImageView iv_delete;
		int postion;
	}

	class ViewHolder extends BaseViewHolder {
		ImageView iv;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new LevelViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder holder, View convertView) {
		LevelViewHolder vh = (LevelViewHolder) holder;
		vh.image = (MyImageView) convertView.findViewById(R.id.image);
		vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
	}

	@Override
	public void initItemData(BaseViewHolder holder, final int postion) {
		LevelViewHolder vh = (LevelViewHolder) holder;
		final ImageItem imageItem = datas.get(postion);
		vh.postion = postion;
		// The holder is the button's tag, so a click reads the position of whichever row the
		// reused view shows at that moment.
		vh.iv_delete.setTag(vh);
		if (imageItem.bitmap != null) {
			vh.image.setImageBitmap(imageItem.bitmap);
		} else {
			cache.displayBmp(imageItem, vh.image, imageItem.thumbnailPath,
					imageItem.imagePath);
		}

		vh.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int postion = ((LevelViewHolder) v.getTag()).postion;
				// Later items move down one index.
				datas.remove(postion);
				Shop_save.setdata(datas);
			}
		});

	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.item_pic, null);
	}
}
