/*
 * Adds a per-selection callback and custom dot images to the banner pager: one page-change
 * listener, added in the constructor, repaints the dots in the LinearLayout handed to
 * initPointList, then forwards the position to the listener set by setOnPageSelectedListener.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播控件 MyRollViewPager，加上页面选中回调和可换的指示点图片
 */
public class MyRollViewPagers extends MyRollViewPager {

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}

	private OnPageSelectedListener onPageSelectedListener;
	private LinearLayout points;
	private int normalRes, selectedRes;

	public MyRollViewPagers(Context context) {
		this(context, null);
	}

	public MyRollViewPagers(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoints(position);
				if (onPageSelectedListener != null) {
					onPageSelectedListener.onPageSelected(position);
				}
			}
		});
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	/**
	 * Dot images used instead of the default select/noselect ones.
	 */
	public void setPointResource(int normalRes, int selectedRes) {
		this.normalRes = normalRes;
		this.selectedRes = selectedRes;
		// Repaints at once so the new images apply without waiting for a page change.
		showPoints(getCurrentItem());
	}

	@Override
	public void initPointList(int totalSize, LinearLayout linearLayout) {
		super.initPointList(totalSize, linearLayout);
		points = linearLayout;
		showPoints(getCurrentItem());
	}

	private void showPoints(int position) {
		// Until setPointResource gives a non-zero normal image, the dots stay as the superclass
		// drew them.
		if (points == null || normalRes == 0) {
			return;
		}
		for (int i = 0; i < points.getChildCount(); i++) {
			View child = points.getChildAt(i);
			// Dot i is highlighted for page i; children that are not ImageViews are skipped.
			if (child instanceof ImageView) {
				((ImageView) child).setImageResource(i == position ? selectedRes : normalRes);
			}
		}
	}
}
