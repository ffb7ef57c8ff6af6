/*
 * Red rounded badge with white 10sp text that hides itself whenever its text is empty or "0".
 * setTargetView places it at the top right of another view. If that view's parent is already a
 * FrameLayout, the badge is added there. Otherwise the view is wrapped in a new FrameLayout,
 * placed at the view's old index with its old layout params.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红底白字的小圆标，setTargetView 把它叠在目标控件的右上角；文字为空或 "0" 时隐藏
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		// A 9dp radius on an 18dp minimum height gives a circle for one digit and a pill for
		// longer text.
		bg.setCornerRadius(9 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		setMinHeight((int) (18 * density));
		int pad = (int) (4 * density);
		setPadding(pad, 0, pad, 0);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// A null, empty or "0" text hides the badge. For example, setText("0") hides it and
		// setText("3") shows it.
		setVisibility(text == null || text.length() == 0 || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Puts the badge over target: target is wrapped in a FrameLayout that takes its place.
	 */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			// The badge keeps its own right-top params, so it sits in the corner of that
			// FrameLayout parent, which is not always the target's corner.
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(this);
	}
}
