/*
 * Turns vertical drags into index changes: onTouchEvent adds finger movement to offset, moves the
 * index by each whole row crossed, and on release rounds what is left; onDraw paints the rows
 * around the current index, shifted by offset. Apart from setAdapter resetting it to 0, the index
 * changes only in setCurrentItem. That method clamps it to the adapter's range, clears offset and
 * notifies listeners only on a real change.
 */
package cn.melvirio.shengshiwang.weight.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melvirio.shengshiwang.weight.wheel.adapter.WheelViewAdapter;
import cn.melvirio.shengshiwang.weight.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 VISIBLE_ITEMS 行，中间一行为当前项；上下拖动换项，松手后停在最近的一项。
 * 当前项每次改变都通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter adapter;
	private int currentItem;
	private float offset;// drag distance in px since the current item was set
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Resets the position without notifying listeners, even if the old index was not 0.
		offset = 0;
		currentItem = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range requests are clamped; with 10 items, -2 becomes 0 and 12 becomes 9.
		index = Math.max(0, Math.min(count - 1, index));
		// Offset is cleared even when the index stays the same, which is what snaps a released
		// drag back onto the row.
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		int h = getHeight() / VISIBLE_ITEMS;
		// Before layout the height is 0, so a 40dp row height is used instead.
		return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (40 * getResources().getDisplayMetrics().density) * VISIBLE_ITEMS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// Shifting the baseline by half of ascent plus descent centres the text vertically on its
		// row.
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		// Runs from -3 to 3, one row past each visible edge, so rows sliding in during a drag are
		// drawn too.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, centerY + i * itemHeight + offset + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		int itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// each whole item dragged past moves the current item by one
			int steps = (int) (offset / itemHeight);
			if (steps != 0) {
				// With height 80 and offset 170, steps is 2, the index drops by 2 and 10 px stay;
				// setCurrentItem clears offset, so the rest is put back after it. At either end
				// the index stays clamped and only the part under one row is kept.
				float rest = offset - steps * itemHeight;
				setCurrentItem(currentItem - steps);
				offset = rest;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds the leftover: with height 80, offset 50 moves to index-1, while offset -30
			// rounds to 0 and springs back.
			int step = Math.round(offset / itemHeight);
			setCurrentItem(currentItem - step);
			break;
		default:
			break;
		}
		return true;
	}
}
