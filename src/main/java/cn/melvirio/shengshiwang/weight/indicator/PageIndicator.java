/*
 * Indicator contract: it is itself a page listener, binds to a ViewPager with an optional start
 * page, forwards events and refreshes on data change.
 */
package cn.melvirio.shengshiwang.weight.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
