package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same handler-driven banner as RollViewPagerTest, under the name some layouts use.
 */
public class RollViewPagerTest11 extends RollViewPagerTest {

	public RollViewPagerTest11(Context context) {
		super(context);
	}

	public RollViewPagerTest11(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
