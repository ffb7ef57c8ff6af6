/*
 * Draws 27 index labels in equal bands down the view and turns the touch position into a band
 * index. choose holds the band under the finger, -1 when none, and drives both the highlight
 * colour and whether a move reports a new letter. Releasing or cancelling clears it, restores the
 * normal background and hides the dialog.
 */
package cn.melvirio.shengshiwang.weight.siderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条 A–Z、#：按下或滑过某个字母时回调 onPressDownLetter，并在 dialog 中显示该字母；
 * 按下期间背景和当前字母用 pressed 颜色
 */
public class SideBar extends View {

	public interface OnPressDownLetterListener {
		void onPressDownLetter(int index, String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnPressDownLetterListener listener;
	private TextView dialog;
	private int letterColor = Color.GRAY, pressedLetterColor = Color.BLACK;
	private int normalBackground = Color.TRANSPARENT, pressedBackground = Color.LTGRAY;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// scaledDensity makes the labels follow the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnPressDownLetterListener(OnPressDownLetterListener listener) {
		this.listener = listener;
	}

	/** The TextView that shows the letter being pressed. */
	public void setDialogView(TextView dialog) {
		this.dialog = dialog;
	}

	/** Colours as "#RRGGBB" / "#AARRGGBB" strings. */
	public void setLetterColor(String normal, String pressed) {
		letterColor = Color.parseColor(normal);
		pressedLetterColor = Color.parseColor(pressed);
		invalidate();
	}

	public void setBackgroundColor(String normal, String pressed) {
		normalBackground = Color.parseColor(normal);
		pressedBackground = Color.parseColor(pressed);
		// Applies the new normal colour at once; the pressed colour is used on the next touch.
		setBackgroundColor(normalBackground);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		// Ascent is negative, so this offset moves the baseline to centre each label vertically in
		// its band.
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? pressedLetterColor : letterColor);
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Band from touch height: in a 540 px bar, y = 100 gives 100 / 540 × 27 = 5, "F"; touches
		// below the bar give 27 or more and are ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(normalBackground);
			choose = -1;
			if (dialog != null) {
				dialog.setVisibility(View.GONE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(pressedBackground);
			// Reports only when the band changes, so sliding within one letter calls the listener
			// once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onPressDownLetter(index, LETTERS[index]);
				}
				if (dialog != null) {
					dialog.setText(LETTERS[index]);
					dialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event keeps move and up events coming after the down.
		return true;
	}
}
