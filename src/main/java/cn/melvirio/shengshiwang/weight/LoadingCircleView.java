/*
 * Draws a ring progress indicator: setProgerss clamps and stores the value and asks for a redraw,
 * and onDraw paints a full grey circle, then a white arc for the progress, then optionally the
 * percentage centred in the view.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形加载进度：灰色底圈上画出 progress% 的白色圆弧，可在中间显示百分比
 */
public class LoadingCircleView extends View {

	private int progress;
	private boolean showText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public LoadingCircleView(Context context) {
		super(context);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param progress 0–100
	 * @param showText whether the percentage is written in the middle
	 */
	public void setProgerss(int progress, boolean showText) {
		// Clamps to 0–100, so 150 draws a full ring and -5 an empty one.
		this.progress = Math.max(0, Math.min(100, progress));
		this.showText = showText;
		// may be called from a download thread
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float stroke = 3 * density;
		float size = Math.min(getWidth(), getHeight());
		// Centres the largest square in the view and insets it by the stroke width so the ring
		// stays inside; e.g. 200×100 px at density 2 gives stroke 6 and an oval of 56..144 by
		// 6..94.
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.GRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.WHITE);
		// Starts at -90°, the top, and sweeps clockwise; progress 25 sweeps 90°.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
		if (showText) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(12 * density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
