// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshScrollView),
// with the fork's OnScrollListener that receives the scroll position.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener mOnScrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, no view id is set and no overscroll-aware ScrollView subclass is
        // used on newer SDKs.
        return new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(t);
                }
                View child = getChildAt(0);
                onEndState(child != null && t + getHeight() >= child.getHeight());
            }
        };
    }
}
