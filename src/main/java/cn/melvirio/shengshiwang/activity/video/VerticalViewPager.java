/*
 * A page transformer cancels the horizontal slide and replaces it with a vertical one. Touch
 * handling feeds the base ViewPager swapped coordinates, so an up or down swipe turns the page.
 * After interception the event is swapped back, so children still see the real coordinates.
 */
package cn.melvirio.shengshiwang.activity.video;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager swiped up and down: the pages are drawn turned and the touches are swapped x/y.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Each page is shifted back by its horizontal offset and moved down by the same
                // fraction of its height: position 1, the next page, sits at x 0, one height
                // below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // Scales across the axes so a full-height drag maps to a full-width drag: on 1080x1920, a
        // touch at (0, 1920) becomes (1080, 0), and one at (0, 960) becomes (540, 0).
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original event, which is still dispatched to
        // children when the pager does not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here, since it stays with the pager.
        return super.onTouchEvent(swapXY(ev));
    }
}
