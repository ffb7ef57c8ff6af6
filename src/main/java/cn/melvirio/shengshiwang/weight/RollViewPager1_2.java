package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same banner as MyRollViewPager, under the name some layouts use.
 */
public class RollViewPager1_2 extends MyRollViewPager {

	public RollViewPager1_2(Context context) {
		super(context);
	}

	public RollViewPager1_2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
