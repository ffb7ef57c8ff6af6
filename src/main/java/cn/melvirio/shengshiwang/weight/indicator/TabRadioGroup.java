/*
 * Horizontal row of text tabs kept in step with a ViewPager. setUpWithViewPager builds one tab per
 * title, installs a fragment adapter and registers a page listener. Tab clicks and page swipes
 * both go through the private onPageSelected, which restyles the old and new tab, moves the pager
 * if needed and notifies the OnTabSelectedListener. selectedIndex is the state they share. Style
 * resources must be set before setup to affect the first render, since setCheckButton reads the
 * fields at each call.
 */
package cn.melvirio.shengshiwang.weight.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ChannelPagerAdapter;

import com.aliyun.svideo.base.utils.FastClickUtil;

import java.util.List;

public class TabRadioGroup extends LinearLayout {
    /**
     * Index of the tab styled as checked; it is also the child index and the pager page it
     * mirrors.
     */
    private int selectedIndex;
    private int colorTextCheckId = R.color.themeColor;
    private int colorTextUnCheckId = R.color.darkGrays;
    private int lineBgCheckId = R.drawable.shape_tab_line_check;
    private int lineBgUnCheckId = R.drawable.shape_tab_line_uncheck;

    /**
     * Optional; called after each change of selection, but not for the initial index.
     */
    private OnTabSelectedListener OnTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public TabRadioGroup(Context context) {
        this(context, null);
    }

    public TabRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setUpWithViewPager(final FragmentManager manager, final ViewPager viewPager, final List<Fragment> fragments,
                                   List<String> tabTitles, int index) {
        // Missing arguments, empty lists or mismatched title and fragment counts make the method
        // return silently without changing any view.
        if (manager == null || viewPager == null || fragments == null || tabTitles == null || fragments.size() == 0
                || tabTitles.size() == 0 || fragments.size() != tabTitles.size() || index < 0)
            return;

        selectedIndex = index;

        // Clears old tabs and the pager's current child views so that a repeated setup starts from
        // nothing.
        removeAllViews();
        viewPager.removeAllViewsInLayout();
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView view = (TextView) View.inflate(getContext(), R.layout.tab_radio_group_button, null);
            view.setText(tabTitles.get(i));
            // The tab's position is stored as its tag, and the click handler unboxes it to pick
            // the page.
            view.setTag(i);
            setCheckButton(view, selectedIndex == i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtil reports as too quick are dropped.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    int index = (int) v.getTag();
                    onPageSelected(viewPager, index);
                }
            });
            // Adding at index i keeps child order equal to page order, which onPageSelected relies
            // on through getChildAt.
            addView(view, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        viewPager.setAdapter(new ChannelPagerAdapter(manager, fragments));
        // Swipes reach the same onPageSelected path as taps, so both keep the tabs and the pager
        // in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabRadioGroup.this.onPageSelected(viewPager, position);
            }
        });
        // The initial page is set 100 ms later. When the pager reports that page, onPageSelected
        // returns early because selectedIndex already equals it.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(selectedIndex);
            }
        }, 100);
    }

    /**
     * Example: selectedIndex 0 and tab 2 tapped. Tab 0 is unstyled and tab 2 styled, selectedIndex
     * becomes 2 and the pager moves to page 2. The pager's callback for page 2 then returns early.
     */
    private void onPageSelected(ViewPager viewPager, int index) {
        if (index == selectedIndex) {
            return;
        }

        setCheckButton((TextView) getChildAt(selectedIndex), false);
        setCheckButton((TextView) getChildAt(index), true);
        selectedIndex = index;
        // Skipped when the pager already shows this page, which is the case when a swipe made the
        // call.
        if (selectedIndex != viewPager.getCurrentItem())
            viewPager.setCurrentItem(selectedIndex);

        if (OnTabSelectedListener != null) {
            OnTabSelectedListener.onTabSelected(selectedIndex);
        }
    }

    /**
     * Colors used by later setCheckButton calls; tabs already styled keep their colors until they
     * are restyled.
     */
    public void setColorTextCheck(@ColorRes int colorTextCheckId, @ColorRes int colorTextUnCheckId) {
        this.colorTextCheckId = colorTextCheckId;
        this.colorTextUnCheckId = colorTextUnCheckId;
    }

    /**
     * Bottom drawables, applied in the same way as the colors, on the next restyle.
     */
    public void setLineBgCheck(@DrawableRes int lineBgCheckId, @DrawableRes int lineBgUnCheckId) {
        this.lineBgCheckId = lineBgCheckId;
        this.lineBgUnCheckId = lineBgUnCheckId;
    }

    /**
     * Checked tab: check color, check drawable under the text, 16 sp bold. Unchecked tab: the
     * other color and drawable, 14 sp normal.
     */
    private void setCheckButton(TextView view, boolean isCheck) {
        view.setTextColor(ContextCompat.getColor(getContext(), isCheck ? colorTextCheckId : colorTextUnCheckId));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isCheck ? lineBgCheckId : lineBgUnCheckId);
        view.setTextSize(isCheck ? 16 : 14);
        view.setTypeface(null, isCheck ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        OnTabSelectedListener = listener;
    }
}
