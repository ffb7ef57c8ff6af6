/*
 * Gives a BaseQuickAdapter grid its spacing. getItemOffsets reserves a margin on all four sides of
 * each real cell, and onDraw paints the same four strips around each visible cell. Both ask
 * isCell, so the offsets and the painting always agree on which views count as cells.
 */
package cn.melvirio.shengshiwang.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import an.melvirio.appoaframework.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 5 dp room around the grid cells of a BaseQuickAdapter, in decorationColor; its header views
 * get none (with skipHeader), nor do the loading, footer and empty views.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
	private final BaseQuickAdapter<?, ?> adapter;
	private final boolean skipHeader;
	private final int space;
	private final Paint paint = new Paint();

	public GridItemDecoration2(Context context, BaseQuickAdapter<?, ?> adapter, boolean skipHeader) {
		this.adapter = adapter;
		this.skipHeader = skipHeader;
		// Two neighbouring cells each keep this room, so the gap between them is twice space, e.g.
		// 2 × 15 = 30 px when space is 15.
		space = MyUtils.dip2px(context, 5);
		// This is the default fill colour, which setDecorationColor replaces. A colour of 0 turns
		// off painting in onDraw but keeps the room.
		paint.setColor(0xFFF5F5F5);
	}

	public void setDecorationColor(int color) {
		paint.setColor(color);
	}

	private boolean isCell(int position) {
		// NO_POSITION comes for views that are being removed or are not yet bound. With
		// skipHeader, positions below the header count are header views, e.g. with one header,
		// position 0 is skipped and position 1 is the first cell.
		if (position == RecyclerView.NO_POSITION || skipHeader && position < adapter.getHeaderLayoutCount()) {
			return false;
		}
		// The view type comes from the adapter, so the loading, footer and empty views are
		// excluded by their special types wherever they sit.
		int type = adapter.getItemViewType(position);
		return type != BaseQuickAdapter.LOADING_VIEW && type != BaseQuickAdapter.FOOTER_VIEW
				&& type != BaseQuickAdapter.EMPTY_VIEW;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (isCell(parent.getChildAdapterPosition(view))) {
			outRect.set(space, space, space, space);
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Colour 0 is fully transparent, so drawing is skipped entirely. The offsets still apply.
		if (paint.getColor() == 0) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (isCell(parent.getChildAdapterPosition(v))) {
				// The top and bottom strips reach space beyond the cell on both sides, which fills
				// the corners. The left and right strips cover only the cell height, so no area is
				// painted twice.
				c.drawRect(v.getLeft() - space, v.getTop() - space, v.getRight() + space, v.getTop(), paint);
				c.drawRect(v.getLeft() - space, v.getBottom(), v.getRight() + space, v.getBottom() + space, paint);
				c.drawRect(v.getLeft() - space, v.getTop(), v.getLeft(), v.getBottom(), paint);
				c.drawRect(v.getRight(), v.getTop(), v.getRight() + space, v.getBottom(), paint);
			}
		}
	}
}
