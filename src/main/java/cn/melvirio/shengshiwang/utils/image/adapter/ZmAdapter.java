/*
 * Base for generic list adapters. A subclass gives a row layout id through setLayout and fills
 * each row in init. getView asks ZmHolder for a holder of a recycled or new row and hands it to
 * init with the item at that position. A null list is replaced by an empty one, so getCount
 * returns zero instead of failing.
 */
package cn.melvirio.shengshiwang.utils.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over itemList for the album screens: rows of layout setLayout(), filled by init. */
public abstract class ZmAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> itemList;
	protected LayoutInflater mInflater;

	public ZmAdapter(Context context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		itemList = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder holder = ZmHolder.get(mContext, mInflater, convertView, parent, setLayout(), position);
		init(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract int setLayout();

	public abstract void init(ZmHolder holder, T item);
}
