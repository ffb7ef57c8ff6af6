/*
 * A ViewFlipper whose children slide up one by one: the constructor sets the interval and the
 * slide animations, and setViews replaces the children and starts flipping.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的跑马灯：setViews 放入的各个View每3秒向上翻一次
 */
public class UPMarqueeView extends ViewFlipper {

	private static final int INTERVAL = 3000;
	private static final int DURATION = 500;

	public UPMarqueeView(Context context) {
		this(context, null);
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		// Offsets are fractions of the child's own height: the new view enters from one height
		// below and the old one leaves one height upward.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	public void setViews(List<View> views) {
		stopFlipping();
		removeAllViews();
		if (views == null || views.size() == 0) {
			return;
		}
		for (View view : views) {
			addView(view);
		}
		// A single view is shown but not flipped; an empty or null list leaves the flipper empty
		// and stopped.
		if (views.size() > 1) {
			startFlipping();
		}
	}
}
