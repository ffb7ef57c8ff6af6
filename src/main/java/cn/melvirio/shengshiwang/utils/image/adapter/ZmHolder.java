/*
 * View holder for adapter cells. It inflates a layout once, stores itself as the root view's tag,
 * and caches child views by id in a SparseArray so each id is looked up once per cell. get either
 * builds a new holder or recovers one from a reused convertView's tag and updates its position.
 * The setters return this so that calls can be chained.
 */
package cn.melvirio.shengshiwang.utils.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ZmHolder {

	private SparseArray<View> views;// 存放控件的SparseArray
	private View convertView;// 存放convertView
	private int position;// 游标

	private ZmHolder(Context context, LayoutInflater inflater,ViewGroup parent, int layoutId, int postion) {
		this.views = new SparseArray<View>();
		this.position = postion;
		// With attachToRoot false, parent only supplies the layout params, and the adapter view
		// adds the cell itself.
		convertView = inflater.inflate(layoutId, parent, false);// 绑定布局
		// The tag is how get finds this holder again when the view is reused.
		convertView.setTag(this);
	}

	public static ZmHolder get(Context context, LayoutInflater inflater,View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ZmHolder(context, inflater, parent, layoutId, position);
		} else {
			// Any non-null convertView must have been made by this class, or the cast fails.
			// layoutId is ignored on reuse, so every cell of an adapter is expected to share one
			// layout.
			ZmHolder holder = (ZmHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}
	}

	/**
	 * T comes from the caller's variable type through an unchecked cast, so a type mismatch throws
	 * at the caller. An id that is not found caches null and is looked up again on every call.
	 */
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	// 设置TextView的值
	public ZmHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	// 设置ImageView的本地资源路径
	public ZmHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	// 设置ImageView的图像,传入Bitmap对象
	public ZmHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView iv = getView(viewId);
		iv.setImageBitmap(bitmap);
		return this;
	}

}
