/*
 * Draws a divider below every row of a RecyclerView. getItemOffsets reserves one dp under each
 * child, and onDraw fills exactly that strip in R.color.lineColor for each child on screen.
 */
package cn.melvirio.shengshiwang.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import an.melvirio.appoaframework.utils.MyUtils;
import cn.melvirio.shengshiwang.R;

/** A 1 dp line under each row of a list. */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
	private final int height;
	private final Paint paint = new Paint();

	public ListItemDecoration(Context context) {
		height = MyUtils.dip2px(context, 1);
		paint.setColor(ContextCompat.getColor(context, R.color.lineColor));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item gets this room, the last one included, so the list also ends with a line.
		outRect.set(0, 0, 0, height);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The strip runs from the child's bottom down by height, matching the reserved offset.
			// Its left and right follow the child's own edges.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
		}
	}
}
