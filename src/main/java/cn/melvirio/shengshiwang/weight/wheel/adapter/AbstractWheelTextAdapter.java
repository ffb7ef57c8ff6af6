/*
 * Builds a wheel's item views from text: subclasses supply getItemsCount and getItemText. getItem
 * and getEmptyItem reuse a passed TextView, or else create a centred one, and then set its text.
 * Data-set observers are kept in a list through register and unregister.
 */
package cn.melvirio.shengshiwang.weight.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for wheel adapters whose items are text: each item is a TextView showing getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Indexes outside 0..count-1 get a null view rather than an exception.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A cached view of any other type is ignored, and a fresh TextView is made.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
		// Setting empty text keeps a reused view from showing an old item.
		view.setText("");
		return view;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
