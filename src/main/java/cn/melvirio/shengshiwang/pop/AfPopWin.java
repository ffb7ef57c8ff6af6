/*
 * PopupWindow subclass whose only change is in the four-argument showAsDropDown. On API 24 and
 * above it first sizes the window to fill the space below the anchor, then falls back to the
 * normal drop-down placement; the constructors just pass through.
 */
package cn.melvirio.shengshiwang.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class AfPopWin extends PopupWindow {
    public AfPopWin(Context context) {
        super(context);
    }

    public AfPopWin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AfPopWin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AfPopWin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AfPopWin() {
        super();
    }

    public AfPopWin(View contentView) {
        super(contentView);
    }

    public AfPopWin(int width, int height) {
        super(width, height);
    }

    public AfPopWin(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AfPopWin(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT>=24) {//适配Android 7.N 设置pop显示位置
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Space below the anchor is the screen height minus the bottom of the anchor's visible
            // on-screen rect. For example, a 1920 px display with the anchor ending at 300 gives a
            // 1620 px tall window; older versions keep whatever height was set before.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
