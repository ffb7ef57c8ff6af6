// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// LinearLayout holding the refreshable view. A downward drag at the top (or setRefreshing()) calls
// the pull-down listener; a drag past the end, or the view being scrolled to its end, calls the
// pull-up listener. No loading header or footer is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_UP_TO_REFRESH, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mAtEnd;
    private float mDownY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private final ILoadingLayout mLoadingLayout = new ILoadingLayout() {
        private CharSequence lastUpdatedLabel;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given to this layout (e.g. from XML) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayout;
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mLoadingLayout;
    }

    /** Starts a refresh as if pulled: calls the listener unless one is already running. */
    public void setRefreshing() {
        if (mMode == Mode.PULL_UP_TO_REFRESH) {
            pullUp();
        } else {
            pullDown();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    private void pullDown() {
        if (mRefreshing) {
            return;
        }
        if (mOnRefreshListener != null) {
            mRefreshing = true;
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mRefreshing = true;
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void pullUp() {
        if (mRefreshing || mMode == Mode.PULL_FROM_START) {
            return;
        }
        if (mOnRefreshListener != null) {
            mRefreshing = true;
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mRefreshing = true;
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /**
     * Subclasses report after each scroll or layout whether the refreshable view shows its end.
     * Reaching the end calls the last-item listener; pulling up needs the user's drag, as in the library.
     */
    protected void onEndState(boolean atEnd) {
        // The listener fires once each time the end comes into view. The library calls it again
        // every time scrolling stops with the end still in view.
        if (atEnd && !mAtEnd) {
            mAtEnd = true;
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        } else if (!atEnd) {
            mAtEnd = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            // A refresh depends only on where the finger is lifted, more than four touch slops
            // from where it went down. The library follows the drag and refreshes once its header
            // has been pulled past its full height.
            int distance = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            if (dy > distance && !mRefreshableView.canScrollVertically(-1) && mMode != Mode.PULL_UP_TO_REFRESH) {
                pullDown();
            } else if (dy < -distance && !mRefreshableView.canScrollVertically(1)) {
                pullUp();
            }
        }
        // Every event still goes on to the children, so the list also scrolls during the pull. The
        // library intercepts the events while a pull is being dragged.
        return super.dispatchTouchEvent(ev);
    }
}
