package cn.melvirio.shengshiwang.weight.pic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as weight.MyImageView, under the name the picture adapters use.
 */
public class MyImageView extends cn.melvirio.shengshiwang.weight.MyImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
