package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as MyImageView, under the name some layouts use.
 */
public class MyImageView13 extends MyImageView {

	public MyImageView13(Context context) {
		super(context);
	}

	public MyImageView13(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
