/*
 * Static helpers for the app context, toasts, pixel sizes, number formats, photo names and pop-up
 * windows.
 */
package an.melvirio.appoaframework.utils;

import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.DecimalFormat;

public class MyUtils {

    public static Context getContext() {
        // Returns the application object. This works without an activity, but only after
        // BaseApplication has set mApplication.
        return BaseApplication.mApplication;
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.0, which casts to 17.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /** Two decimals, e.g. 1.50. */
    public static String get2Point(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /** One decimal, e.g. 1.5. */
    public static String get1Point(double d) {
        return new DecimalFormat("0.0").format(d);
    }

    /** A new file name for a photo. */
    public static String getRandomName() {
        // The name is a millisecond time stamp, so two calls in the same millisecond give the same
        // name.
        return System.currentTimeMillis() + ".jpg";
    }

    /** A focusable pop-up around view, closed by a touch outside. */
    public static PopupWindow getPopWindow(View view) {
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that setOutsideTouchable takes effect. Without one, older
        // platform versions do not close the pop-up on outside touches.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        return pop;
    }

    /** Dims (alpha below 1) or restores the window behind a pop-up. */
    public static void setBackAlpha(Context ctx, float alpha) {
        // Only an Activity has a window to dim, so any other context is ignored. For example, call
        // with 0.5 when the pop-up opens and with 1 when it closes.
        if (ctx instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) ctx).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) ctx).getWindow().setAttributes(lp);
        }
    }
}
