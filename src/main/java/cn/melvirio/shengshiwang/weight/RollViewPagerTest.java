/*
 * Once setHandler is called, a host Handler drives auto-scrolling in place of the superclass
 * timer.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 轮播控件 MyRollViewPager，由宿主的Handler驱动：go() 向它发送 what 消息，宿主处理时翻到下一页并再次发送；
 * 翻过最后一页时回到第一页
 */
public class RollViewPagerTest extends MyRollViewPager {

	/** The same delay the hosts use when they post the next tick. */
	private static final int DELAY = 4000;
	private Handler handler;
	private int what;

	public RollViewPagerTest(Context context) {
		super(context);
	}

	public RollViewPagerTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void go() {
		// With no handler set, the superclass auto-scroll runs unchanged.
		if (handler == null) {
			super.go();
			return;
		}
		isGoing = true;
		// Removing any pending tick first keeps at most one queued, so repeated go() calls do not
		// speed up the flipping.
		handler.removeMessages(what);
		handler.sendEmptyMessageDelayed(what, DELAY);
	}

	@Override
	public void cancel() {
		super.cancel();
		if (handler != null) {
			handler.removeMessages(what);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		// Wraps past the end: with 5 pages, item 5 becomes page 0; with no adapter or no pages the
		// item passes unchanged.
		super.setCurrentItem(count > 0 ? item % count : item);
	}
}
