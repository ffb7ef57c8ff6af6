/*
 * Scrollable wrapper around a TabRadioGroup that smoothly scrolls on each tab selection so the
 * chosen tab sits near the horizontal middle of the screen. The group is created in the
 * constructor and fills the wrapper's height. setUpWithViewPager first installs the centering
 * listener, then hands all arguments to the group's own setup.
 */
package cn.melvirio.shengshiwang.weight.indicator;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.melvirio.shengshiwang.utils.AtyUtils;

import java.util.List;

public class TabRadioGroupIndicator extends HorizontalScrollView {
    private TabRadioGroup group;

    public TabRadioGroupIndicator(Context context) {
        this(context, null);
    }

    public TabRadioGroupIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabRadioGroupIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // With fill viewport on, a tab group narrower than this view is stretched to the view's
        // width.
        setFillViewport(true);
        group = new TabRadioGroup(context);
        addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUpWithViewPager(FragmentManager supportFragmentManager, final ViewPager viewPager,
                                   List<Fragment> mFragments, List<String> mTitles, int fragmentIndex) {
        if (group != null) {
            // Installed before the group's setup, so it is already in place for every later
            // selection.
            group.setOnTabSelectedListener(new TabRadioGroup.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    View childAt = group.getChildAt(index);
                    int[] location = new int[2];
                    childAt.getLocationInWindow(location);
                    // Offset from the tab's center to half the AtyUtils.getScreenWidth value.
                    // Example: width 1080 and a tab at window x 800 with width 200 give 800 - 540
                    // + 100 = 360. Scrolling right 360 px moves the tab's center from 900 to 540.
                    int distance = location[0] - AtyUtils.getScreenWidth(getContext()) / 2 + childAt.getWidth() / 2;
                    smoothScrollBy(distance, 0);
                }
            });
            group.setUpWithViewPager(supportFragmentManager, viewPager, mFragments, mTitles, fragmentIndex);
        }
    }
}
