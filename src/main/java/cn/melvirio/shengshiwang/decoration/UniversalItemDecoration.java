package cn.melvirio.shengshiwang.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing per item: subclasses say for each position how much room goes on each side
 * (getItemOffsets), and a ColorDecoration fills that room with its colour.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

	public abstract Decoration getItemOffsets(int position);

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		Decoration d = getItemOffsets(parent.getChildAdapterPosition(view));
		if (d != null) {
			outRect.set(d.left, d.top, d.right, d.bottom);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION) {
				continue;
			}
			Decoration d = getItemOffsets(position);
			if (d != null) {
				d.draw(c, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			}
		}
	}

	/** Room in px on each side of an item. */
	public abstract static class Decoration {
		public int left, top, right, bottom;

		/** Draws into the room around the item bounds l, t, r, b. */
		public abstract void draw(Canvas c, int l, int t, int r, int b);
	}

	/** Room filled with one colour (0 = transparent, only spacing). */
	public static class ColorDecoration extends Decoration {
		public int decorationColor;
		private final Paint paint = new Paint();

		@Override
		public void draw(Canvas c, int l, int t, int r, int b) {
			if (decorationColor == 0) {
				return;
			}
			paint.setColor(decorationColor);
			c.drawRect(l - left, t - top, r + right, t, paint);
			c.drawRect(l - left, b, r + right, b + bottom, paint);
			c.drawRect(l - left, t, l, b, paint);
			c.drawRect(r, t, r + right, b, paint);
		}
	}
}
