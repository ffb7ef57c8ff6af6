/*
 * Exposes a list of arbitrary objects to the wheel widget as text: each index maps to the list
 * element, returned as is when it is already a CharSequence and through toString() otherwise.
 */
package cn.melvirio.shengshiwang.weight.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter2<T> extends AbstractWheelTextAdapter {
	// items
	private List<T> items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter2(Context context, List<T> items) {
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0..size-1 give null instead of throwing; for a three-item list, both
		// index 3 and index -1 return null.
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			if (item instanceof CharSequence) {
				return item.toString();
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return items.size();
	}
}
