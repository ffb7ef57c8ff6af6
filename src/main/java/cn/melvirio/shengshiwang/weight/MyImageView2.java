package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as MyImageView, under the name some layouts use.
 */
public class MyImageView2 extends MyImageView {

	public MyImageView2(Context context) {
		super(context);
	}

	public MyImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
