/*
 * Clips normal ImageView drawing to a circle or a rounded rectangle chosen by shapeType; the
 * setters store values and invalidate, and onDraw rebuilds the clip path on each pass from the
 * current size.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可裁剪形状的ImageView：shapeType 0 矩形，1 圆形，2 圆角矩形（圆角半径为 radius dp）
 */
public class SuperImageView extends ImageView {

	private int shapeType;
	private int radius;
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType != 1 && shapeType != 2) {
			super.onDraw(canvas);
			return;
		}
		clip.reset();
		if (shapeType == 1) {
			// The radius is half the shorter side, so a 100×60 view shows a 60 px circle in its
			// centre.
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			// Converts dp to px: radius 8 at density 2 gives 16.
			float r = radius * getResources().getDisplayMetrics().density;
			rect.set(0, 0, getWidth(), getHeight());
			clip.addRoundRect(rect, r, r, Path.Direction.CW);
		}
		// Save and restore keep the clip from affecting later drawing on this canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
