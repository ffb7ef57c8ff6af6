package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same handler-driven banner as RollViewPagerTest, under the name some layouts use.
 */
public class RollViewPagerTest3_1 extends RollViewPagerTest {

	public RollViewPagerTest3_1(Context context) {
		super(context);
	}

	public RollViewPagerTest3_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
