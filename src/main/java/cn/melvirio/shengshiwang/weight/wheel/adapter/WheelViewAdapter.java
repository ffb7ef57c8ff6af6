package cn.melvirio.shengshiwang.weight.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 * 
 */
public interface WheelViewAdapter extends WheelAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Builds a view that would represent the item on a wheel.
	 * 
	 * @param index
	 *            the item index.
	 * @param cachedView
	 *            the old view which can be reused if not null. If wheel tries
	 *            to reuse existing view, this parameter will provide a link to
	 *            that view.
	 * @param parent
	 *            the parent that this view will eventually be attached to.
	 * @return the view that represents the item on a wheel.
	 * 
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Builds a view that would represent the empty item
	 * 
	 * @param cachedView
	 *            the old view which can be reused if not null. If wheel tries
	 *            to reuse existing view, this parameter will provide a link to
	 *            that view.
	 * @param parent
	 *            the parent that this view will eventually be attached to.
	 * @return the view that represents the item on a wheel.
	 * 
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	@Override
	int getItemsCount();
}
