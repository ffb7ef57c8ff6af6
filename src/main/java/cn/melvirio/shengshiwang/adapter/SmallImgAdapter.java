/*
 * Shows up to nine picked images as thumbnails, each with a delete button. It fills in the
 * MyBaseAdapter hooks: row layout, holder factory, view lookup and data binding. Images are drawn
 * through a BitmapCache2 from their thumbnail and full paths. Deleting removes the item from the
 * adapter's list and passes that list to AddZH.setdata.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AddZH;
import cn.melvirio.shengshiwang.weight.pic.BitmapCache2;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import java.util.List;

public class SmallImgAdapter extends an.melvirio.appoaframework.adapter.MyBaseAdapter<ImageItem> {

	BitmapCache2 cache = new BitmapCache2();

	public SmallImgAdapter(Context ctx, List<ImageItem> datas) {
		super(ctx, datas);
	}
	
	@Override public int getCount() {
		// Caps the grid at nine cells: with 12 items only indices 0 to 8 are shown.
		if (datas.size() > 9) {
			return 9;
		}
		return super.getCount();
	}

	class ViewHolder extends BaseViewHolder {
		ImageView iv;
	}

	@Override public void initItemView(BaseViewHolder hd, View v) {
		// The cast relies on createViewHolder returning a LevelViewHolder.
		LevelViewHolder h = (LevelViewHolder) hd;
		h.image = (MyImageView) v.findViewById(R.id.image);
		h.iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
	}

	@Override public void initItemData(BaseViewHolder hd, int position) {
		LevelViewHolder h = (LevelViewHolder) hd;
		ImageItem model = datas.get(position);
		// The current position is stored in the reused holder so the delete click reads the index
		// at click time, not at listener creation.
		h.postion = position;
		h.iv_delete.setTag(h);
		cache.displayBmp(model, h.image, model.thumbnailPath, model.imagePath);
		h.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LevelViewHolder holder = (LevelViewHolder) v.getTag();
				int postion = holder.postion;
				// Removes the entry from this adapter's datas and then passes that list to
				// AddZH.setdata.
				datas.remove(postion);
				AddZH.setdata(datas);
			}
		});

	}

	@Override public View getItemView() {
		return View.inflate(ctx, R.layout.item_pic, null);

	}

	@Override public BaseViewHolder createViewHolder() {
		return new LevelViewHolder();

	}
	/**
	 * The holder type this adapter actually creates; postion is the index of the bound image, read
	 * by the delete button.
	 */
	class LevelViewHolder extends BaseViewHolder {
		MyImageView image;
		ImageView iv_delete;
		int postion;
	}
}
