/*
 * A ViewPager that turns its pages on a timer and keeps a row of indicator dots in step.
 * setMyAdapter sets the adapter and creates a main-looper Handler that sends itself WHAT_GO every
 * byTime seconds. Each tick moves to the next page modulo totalSize. The page-change listener
 * updates the dots and currentPosition, so a manual swipe is where the next tick continues from. A
 * touch down stops the timer and a touch up or cancel restarts it. Detaching from the window drops
 * pending ticks, and attaching again resumes them if isGoing is still set.
 */
package cn.melvirio.shengshiwang.weight;

import an.melvirio.appoaframework.utils.ThreadUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.shengshiwang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件
 * 
 */
public class MyRollViewPager extends ViewPager {

	/**
	 * Index of the dot currently shown as selected; initPointList resets it to 0.
	 */
	private int lastPosition = 0;// 之前的页面位置
	private int currentPosition = 0;// 当前位置
	private List<ImageView> pointsImageView;
	private int totalSize;
	/**
	 * go sets it and cancel clears it. onDetachedFromWindow leaves it unchanged, so
	 * onAttachedToWindow can tell whether to resume.
	 */
	public boolean isGoing;// 定时器是否在自己轮播中

	public MyRollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addOnPageChangeListener(pageChageListener);
	}

	public MyRollViewPager(Context context) {
		super(context);
		this.addOnPageChangeListener(pageChageListener);
	}

	public void setMyAdapter(PagerAdapter adapter) {
		this.setAdapter(adapter);
		// createHandler builds the handler only once, and it starts the timer itself.
		createHandler();
	}
	
	// 初始化点的数据
	public void initPointList(int totalSize, LinearLayout linearLayout) {
		// Also used as the modulus for the timer. While it is 0, a tick does not reschedule, so
		// rotation stops until go is called again.
		this.totalSize = totalSize;
		pointsImageView = new ArrayList<ImageView>();
		lastPosition = 0;
		ImageView imageView;
		// 4dp rounded to pixels, for example density 3 gives 12.5, which becomes 12. It is used as
		// the left margin of every dot except the first, so there is no leading gap.
		int margin = (int) (getContext().getResources().getDisplayMetrics().density * 4 + 0.5f);
		for (int i = 0; i < totalSize; i++) {
			// 为每个轮播视图添加指示小点
			imageView = new ImageView(getContext());
			if (i == 0) {
				imageView.setImageResource(R.drawable.select);
			} else {
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.setMargins(margin, 0, 0, 0);
				imageView.setLayoutParams(mParams);
				imageView.setImageResource(R.drawable.noselect);
			}
			pointsImageView.add(imageView);
		}
		// Clearing first means that a repeated call with a new count does not leave old dots
		// behind.
		linearLayout.removeAllViews();
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < pointsImageView.size(); i++) {
			linearLayout.addView(pointsImageView.get(i));
		}
	}

	private int lastX;
	private int lastY;
	private boolean isMine;
	/**
	 * Only the first MOVE of each gesture decides whether the parent may intercept; UP or CANCEL
	 * sets it back to true.
	 */
	private boolean isFirst = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			// Stops the timer while a finger is down, so the page does not change under the user.
			cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			// 应该在这个地方判断，将这个滑动事件 是 让它归自己处理，还是交给父Viewpager处理

			int disX = Math.abs(x - lastX);
			int disY = Math.abs(y - lastY);

			if (isFirst) {
				// Horizontal wins unless the vertical distance is at least 2px larger. For
				// example, disX 3 and disY 4 gives 3 > 2, so the parent is asked not to intercept.
				if (disX > (disY - 2)) {
					isMine = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					isMine = false;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				isFirst = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isFirst = true;
			isMine = false;
			// go restarts the full byTime delay, so the next automatic turn comes byTime seconds
			// after the finger lifts.
			go();
			lastX = 0;
			lastY = 0;
			break;
		default:
			break;
		}
		// The event always reaches ViewPager, so its own paging still works whichever side claims
		// the drag.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Seconds between automatic turns; a new value takes effect from the next scheduled tick.
	 */
	private int byTime = 5;

	public void setByTime(int byTime) {
		this.byTime = byTime;
	}

	private final int WHAT_GO = 1000;
	private Handler zmHandler;

	private synchronized void createHandler() {
		if (zmHandler == null) {
			// new Handler() binds to the looper of the thread that runs it, so the handler is
			// built inside the runnable given to ThreadUtils.runUIThread.
			ThreadUtils.runUIThread(new Runnable() {

				@Override
				public void run() {
					zmHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case WHAT_GO:
								if (totalSize == 0) {
									break;
								}
								if (MyRollViewPager.this != null) {
									currentPosition++;
									// For example, with totalSize 3 and currentPosition 2, the
									// position becomes 3 and item 0 is shown, wrapping back to the
									// first page.
									MyRollViewPager.this.setCurrentItem(currentPosition % totalSize);
								}
								// The handler reschedules itself, which keeps the rotation going
								// until cancel or detach removes the message.
								sendEmptyMessageDelayed(WHAT_GO, byTime * 1000);
								break;

							default:
								break;
							}
						};
					};
					go();
				}
			});
		}
	}

	public void go() {
		isGoing = true;
		if (zmHandler == null) {
			createHandler();
		} else {
			// Removing pending ticks first keeps at most one WHAT_GO queued, so repeated go calls
			// do not speed up the rotation.
			zmHandler.removeMessages(WHAT_GO);
			zmHandler.sendEmptyMessageDelayed(WHAT_GO, byTime * 1000);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isGoing && zmHandler != null) {
			go();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (zmHandler != null) {
			zmHandler.removeMessages(WHAT_GO);
		}
		super.onDetachedFromWindow();
	}

	public void cancel() {
		isGoing = false;
		if (zmHandler != null) {
			zmHandler.removeMessages(WHAT_GO);
		}
	}

	private OnPageChangeListener pageChageListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Dots exist only after initPointList; without them, only currentPosition is tracked.
			if (pointsImageView != null && pointsImageView.size() > 0) {
				pointsImageView.get(lastPosition).setImageResource(R.drawable.noselect);
				pointsImageView.get(position).setImageResource(R.drawable.select);
				lastPosition = position;
			}
			// Keeps the timer in step, so after a manual swipe the next tick moves on from the
			// page the user chose.
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
}
