package cn.melvirio.shengshiwang.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text piece by piece: each set* call styles the piece last given to getBuilder
 * or append. A click span only reacts where the TextView has a LinkMovementMethod.
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {
		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		private CharSequence text;
		private int foregroundColor;
		private boolean hasColor;
		private float proportion = -1;
		private ClickableSpan clickSpan;

		private Builder(CharSequence text) {
			this.text = text == null ? "" : text;
		}

		public Builder setForegroundColor(int color) {
			foregroundColor = color;
			hasColor = true;
			return this;
		}

		/** Text size relative to the rest, e.g. 0.4f. */
		public Builder setProportion(float proportion) {
			this.proportion = proportion;
			return this;
		}

		public Builder setClickSpan(ClickableSpan clickSpan) {
			this.clickSpan = clickSpan;
			return this;
		}

		public Builder append(CharSequence text) {
			applyLast();
			this.text = text == null ? "" : text;
			return this;
		}

		public SpannableStringBuilder create() {
			applyLast();
			return builder;
		}

		private void applyLast() {
			int start = builder.length();
			builder.append(text);
			int end = builder.length();
			int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
			if (hasColor) {
				builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
			}
			if (proportion != -1) {
				builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
			}
			if (clickSpan != null) {
				builder.setSpan(clickSpan, start, end, flag);
			}
			text = "";
			hasColor = false;
			proportion = -1;
			clickSpan = null;
		}
	}
}
