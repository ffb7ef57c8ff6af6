/*
 * Static passthrough to Scroller.getCurrVelocity for the given scroller.
 */
package cn.melvirio.shengshiwang.weight.gridview;

import android.widget.Scroller;

class ScrollerCompatIcs {
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
