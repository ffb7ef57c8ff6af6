package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 3:4 image, under the name some callers use; see ImageViewWidth3_4.
 */
public class ImageView3_4 extends ImageViewWidth3_4 {

	public ImageView3_4(Context context) {
		super(context);
	}

	public ImageView3_4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
