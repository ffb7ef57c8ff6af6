package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as MyImageView, under the name some layouts use.
 */
public class MyImageView1 extends MyImageView {

	public MyImageView1(Context context) {
		super(context);
	}

	public MyImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
