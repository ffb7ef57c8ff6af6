package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same full-height list as NoScrollListView, without a scroll bar.
 */
public class NotScroBarListView extends NoScrollListView {

	public NotScroBarListView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
	}

	public NotScroBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}
}
