/*
 * ImageView with a 2:1 shape: whenever the parent gives a width bound, the height is set to
 * exactly half of it.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高比为2:1的ImageView：高度由宽度算出
 */
public class ImageView2_1 extends ImageView {

	public ImageView2_1(Context context) {
		super(context);
	}

	public ImageView2_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an unspecified width there is no size to derive from, so normal measuring applies.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// This size is taken in full even under AT_MOST. For example, a width of 300 gives 300 x
		// 150, and integer division turns 301 into 150.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width * 1 / 2, MeasureSpec.EXACTLY));
	}
}
