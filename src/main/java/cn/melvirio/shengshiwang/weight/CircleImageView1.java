package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same round image as CircleImageView, under the name some layouts use.
 */
public class CircleImageView1 extends CircleImageView {

	public CircleImageView1(Context context) {
		super(context);
	}

	public CircleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
