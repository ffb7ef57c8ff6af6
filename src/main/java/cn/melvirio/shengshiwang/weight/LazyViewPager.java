package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that builds pages only as they are needed: besides the current page it keeps just
 * one neighbour on each side (the fewest ViewPager allows). Page changes go to its own
 * OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	private OnPageChangeListener listener;

	public LazyViewPager(Context context) {
		super(context);
		setOffscreenPageLimit(1);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(1);
	}

	/**
	 * Replaces the listener set before, like ViewPager's own setter did.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		if (this.listener != null) {
			removeOnPageChangeListener(this.listener);
		}
		this.listener = listener;
		if (listener != null) {
			addOnPageChangeListener(listener);
		}
	}
}
