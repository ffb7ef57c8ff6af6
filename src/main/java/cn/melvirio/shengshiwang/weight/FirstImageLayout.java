/*
 * A LinearLayout whose width is forced to one third of the screen width less 10dp, while its
 * height comes from measuring its children under an at-most limit. The width does not depend on
 * the parent's spec, so every instance on a screen gets the same width.
 */
package cn.melvirio.shengshiwang.weight;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页图片LinearLayout
 * 
 */
public class FirstImageLayout extends LinearLayout {

	public FirstImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FirstImageLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度固定为(屏幕宽度-10dp)的三分之一，高度自适应
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// For example, a 1080px screen at density 3 gives (1080 - 30) / 3 = 350px. Integer
		// division drops any remainder.
		int childWidthSize = (AtyUtils.getScreenWidth(getContext()) - MyUtils
				.dip2px(getContext(), 10)) / 3;
		int childHeightSize = getMeasuredHeight();
		// The final measured size comes from this call, so it replaces the size set by the earlier
		// setMeasuredDimension.
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(LinearLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));
	}

}
