/*
 * An ImageView sized to one third of the screen width, with a height of four thirds of that width,
 * which gives a 3:4 shape. Both sizes are passed as exact specs and the parent's specs are
 * ignored, so the layout cannot stretch or shrink it.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 宽高比为3:4的ImageView
 * 
 *
 */
public class ImageViewWidth3_4 extends ImageView {

	public ImageViewWidth3_4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewWidth3_4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewWidth3_4(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置ImageView宽高为3:4
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// For example, a 1080px screen gives 360 wide and 480 high. A 1000px screen gives 333 wide
		// and 333*4/3 = 444 high, because each division truncates.
		int childWidthSize = AtyUtils.getScreenWidth(getContext()) / 3;
		int childHeightSize = getMeasuredHeight();
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(childWidthSize*4/3, View.MeasureSpec.EXACTLY));
	}

}
