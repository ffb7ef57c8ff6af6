/*
 * Gives a pull-to-refresh scroll screen the same frame as the list fragment: top and bottom slots
 * around the scroller, plus a bottom-right overlay slot. The subclass fills the scroller from
 * initContent through setContent, and finishes setup in initView. Refresh gestures only reset or
 * advance pageindex, isMore and isFirst, then call the onRefresh and onLoadMore hooks, which
 * subclasses override to load data. isMore is never set true here, so pull-up loading works only
 * if the subclass sets it after a page arrives.
 */
package cn.melvirio.shengshiwang.fragment;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.melvirio.shengshiwang.base.SSWBaseFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public abstract class RefreshScrollViewFragment extends SSWBaseFragment
		implements OnRefreshListener<ScrollView>, OnRefreshListener2<ScrollView> {

	public PullToRefreshScrollView mPullToRefreshScrollView;

	public ScrollView mScrollView;

	public RelativeLayout rootLayout;

	public FrameLayout topLayout;

	public FrameLayout bottomLayout;

	public FrameLayout endLayout;

	private boolean isInit = false;

	private boolean isBoth = false;

	public int pageindex = 1;

	/**
	 * Public so subclasses can set it. A pull-up loads the next page only while it is true, and
	 * clears it before calling onLoadMore.
	 */
	public boolean isMore = false;

	/**
	 * Reset to true on every refresh; scrollToFirst uses it up on its first call after that.
	 */
	public boolean isFirst = true;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {

		rootLayout = new RelativeLayout(getActivity());

		LinearLayout contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		topLayout = new FrameLayout(getActivity());
		contentLayout.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mPullToRefreshScrollView = new PullToRefreshScrollView(getActivity());
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		// initContent runs while the layout is being built, before initViews, so setContent can
		// fill the scroll view now.
		initContent();
		contentLayout.addView(mPullToRefreshScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		bottomLayout = new FrameLayout(getActivity());
		contentLayout.addView(bottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		rootLayout.addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		endLayout = new FrameLayout(getActivity());
		int padding = dip2Px(16);
		endLayout.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(endLayout, params);

		return rootLayout;
	}

	public abstract void initContent();

	public void setContent(int layoutId) {
		setContent(LayoutInflater.from(getActivity()).inflate(layoutId, null));
	}

	public void setContent(View contentView) {
		if (contentView != null && mScrollView != null) {
			// A ScrollView accepts only one direct child, so the old content is removed before the
			// new view is added.
			mScrollView.removeAllViews();
			mScrollView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void initViews(View view) {
		if (mScrollView != null) {
			mScrollView.setVerticalScrollBarEnabled(false);
			// fillViewport stretches content shorter than the screen to the viewport height.
			mScrollView.setFillViewport(true);
			mScrollView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}

		pageindex = 1;
		isMore = false;
		isFirst = true;

		isBoth = setRefreshMode();
		if (isBoth) {
			mPullToRefreshScrollView.setMode(Mode.BOTH);
			mPullToRefreshScrollView.setOnRefreshListener((OnRefreshListener2<ScrollView>) this);
		} else {
			mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshScrollView.setOnRefreshListener((OnRefreshListener<ScrollView>) this);
		}

		initView(view);

		isInit = true;
	}

	public abstract void initView(View view);

	public abstract boolean setRefreshMode();

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only this single-listener path updates the last-updated label; the BOTH-mode pull-down
		// handler below does not.
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshScrollView.getLoadingLayoutProxy()
				.setLastUpdatedLabel("上次刷新时间:" + label);
		if (isInit) {
			pageindex = 1;
			isMore = false;
			isFirst = true;
			onRefresh();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (isInit) {
			pageindex = 1;
			isMore = false;
			isFirst = true;
			onRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (isInit) {
			// Same paging rule as the list fragment: advance pageindex and call onLoadMore only if
			// the previous load set isMore; otherwise just end the pull-up.
			if (isMore) {
				isMore = false;
				pageindex++;
				onLoadMore();
			} else {
				stopRefresh();
			}
		}
	}

	public void onRefresh() {

	}

	public void onLoadMore() {

	}

	public void startRefresh() {
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshScrollView.setRefreshing();
				}
			}, 500);
		}
	}

	public void stopRefresh() {
		if (mPullToRefreshScrollView != null) {
			mPullToRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}, 500);
		}
	}

	public void scrollToFirst() {
		// Only the first call after a reset scrolls. It jumps to the top 1000 ms later; calls
		// after that do nothing until the next refresh sets isFirst again.
		if (isFirst) {
			isFirst = false;
			if (mScrollView != null) {
				mScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScrollView.scrollTo(0, 0);
					}
				}, 1000);
			}
		}
	}

	/**
	 * dp to pixels, rounded to nearest: density 2.0 turns 16dp into 32.5, which is cut to 32.
	 */
	public int dip2Px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
