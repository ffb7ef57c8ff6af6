package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as LazyViewPager, under the name some layouts use.
 */
public class MyLazyViewpager extends LazyViewPager {

	public MyLazyViewpager(Context context) {
		super(context);
	}

	public MyLazyViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
