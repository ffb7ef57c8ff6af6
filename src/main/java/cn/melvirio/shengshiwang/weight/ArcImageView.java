/*
 * An image view that clips its drawing to its rectangle with the bottom edge replaced by a curve,
 * whose depth and direction come from XML attributes. It also has static helpers that fill a view
 * with a solid color or a two-color gradient from color strings.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.shengshiwang.R;

public class ArcImageView extends AppCompatImageView{

    private int mArcHeight;// 弧形的高度
    private int mArcDirection;// 弧形的朝向

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
            // Attributes are read by index within the ArcImageView styleable: index 1 is the arc
            // height in pixels and index 0 the direction. Both default to 0 and stay 0 when attrs
            // is null.
            mArcHeight = ta.getDimensionPixelSize(1, 0);
            mArcDirection = ta.getInteger(0, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path bgPath = new Path();
        bgPath.moveTo(0, 0);
        // Direction 0 bulges the bottom outward: the sides end at height minus arc, and the curve
        // midpoint reaches height minus half the arc. For height 200 and arc 40, that puts the
        // sides at 160 and the middle at 180. Direction 1 cuts inward, with corners at 200, the
        // control point at 120 and the midpoint at 160.
        if (mArcDirection == 0) {
            bgPath.lineTo(0, getHeight() - mArcHeight);
            bgPath.quadTo(getWidth() / 2, getHeight(), getWidth(), getHeight() - mArcHeight);
        } else if (mArcDirection == 1) {
            bgPath.lineTo(0, getHeight());
            bgPath.quadTo(getWidth() / 2, getHeight() - mArcHeight * 2, getWidth(), getHeight());
        }
        // For any other direction only the top edge is traced, so the path has no area and the
        // clip hides the image.
        bgPath.lineTo(getWidth(), 0);
        bgPath.close();
        canvas.clipPath(bgPath);// 设置裁剪
        super.onDraw(canvas);
    }

    /**
     * An ImageView argument picks this overload, which replaces the image rather than the
     * background. A string that Color.parseColor rejects throws here, while the View overload
     * catches the error and prints it.
     */
    public static void setDrawable(ImageView iv, String color) {
        if (iv != null && !TextUtils.isEmpty(color)) {
            iv.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
        }
    }

    public static void setDrawable(View v, String color) {
        try {
            if (v != null && !TextUtils.isEmpty(color)) {
                v.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGradientDrawable(ImageView iv, String startColor, String endColor) {
        if (iv != null && !TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            // Draws a left-to-right gradient from startColor to endColor; if either string is
            // empty, the view is left unchanged.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
            iv.setImageDrawable(gradientDrawable);
        }
    }
}
