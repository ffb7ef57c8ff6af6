/*
 * Grid adapter for NativeImageActivity that shows each image's thumbnail through BitmapCache and
 * toggles a selection mark on tap. Selection is kept in each ImageItem's isSelected flag, and both
 * query methods read it straight from the data list.
 */
package cn.melvirio.shengshiwang.weight.pic;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends MyBaseAdapter<ImageItem> {
	final String TAG = getClass().getSimpleName();
	BitmapCache cache;
	private NativeImageActivity activity;
	public SelectImageAdapter(Context ctx, List<ImageItem> datas) {
		super(ctx, datas);
		cache = new BitmapCache();
		// Because of this cast, any context other than a NativeImageActivity throws
		// ClassCastException.
		activity=(NativeImageActivity) ctx;
	}
	@Override
	public BaseViewHolder createViewHolder() {
		return new PhotoViewHolder();
	}
	class PhotoViewHolder extends BaseViewHolder{
		ImageView icon,heart;
	}
	@Override
	public void initItemView(BaseViewHolder holder, View convertView) {
		PhotoViewHolder vh = (PhotoViewHolder) holder;
		vh.icon = (ImageView) convertView.findViewById(R.id.iv_img);
		vh.heart = (ImageView) convertView.findViewById(R.id.iv_ischeck);
	}
	@Override
	public void initItemData(BaseViewHolder holder, final int position) {
		final PhotoViewHolder vh = (PhotoViewHolder) holder;
		final ImageItem item = datas.get(position);
		vh.icon.setTag(item.thumbnailPath);
		cache.displayBmp(vh.icon, item.thumbnailPath,item.imagePath);
		// Selected items show the mark; unselected ones hide it as GONE, so the nocheck image is
		// never visible.
		if (item.isSelected) {
			vh.heart.setVisibility(View.VISIBLE);
			vh.heart.setImageResource(R.drawable.s);
		}else {
			vh.heart.setVisibility(View.GONE);
			vh.heart.setImageResource(R.drawable.nocheck);
		}
		
		vh.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap flips the item's flag and updates only this row's mark, without rebinding
				// the list.
				datas.get(position).isSelected= !datas.get(position).isSelected;
				if (datas.get(position).isSelected) {
					vh.heart.setVisibility(View.VISIBLE);
					vh.heart.setImageResource(R.drawable.s);
				}else {
					vh.heart.setVisibility(View.GONE);
					vh.heart.setImageResource(R.drawable.nocheck);
				}
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.griditem_imgselectstate, null);
	}
	
	public String getImagePath(int position){
		return datas.get(position).thumbnailPath;
	}
	
	/**
	 * Joins the paths of selected items with '#', preferring thumbnailPath over imagePath.
	 * Example: A selected with thumbnail a, B unselected, C selected with only path c gives a#c. A
	 * selected item with neither path adds nothing, and the endsWith check stops two '#' in a row.
	 */
	public String getSelectedImagePaths(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < datas.size(); i++) {
			ImageItem ii = datas.get(i);
			if (ii.isSelected) {
				if (sb.length()!=0) {
					if (!sb.toString().endsWith("#")) {
						sb.append("#");
					}
				}
				if (!TextUtils.isEmpty(ii.thumbnailPath)) {
					sb.append(ii.thumbnailPath);
				}else if (!TextUtils.isEmpty(ii.imagePath)) {
					sb.append(ii.imagePath);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the selected items in list order as a new list, empty when none are selected;
	 * NativeImageActivity checks for that empty case.
	 */
	public List<ImageItem> getSelectImageS(){
		List<ImageItem> selectImages = new ArrayList<ImageItem>();
		for (int i = 0; i < datas.size(); i++) {
			ImageItem ii = datas.get(i);
			if (ii.isSelected) {
				selectImages.add(ii);
			}
		}
		return selectImages;
	}
}
