/*
 * Sets up an EditText for up to six digits and, after every change, reports the text to one
 * listener, as complete at exactly six characters and incomplete otherwise.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字验证码输入框：输满6位时回调 onNumCompleted，未满时回调 unCompleted
 */
public class SecurityPasswordEditText extends EditText {

	public interface SecurityEditCompleListener {
		void onNumCompleted(String num);

		void unCompleted(String num);
	}

	private static final int LENGTH = 6;
	private SecurityEditCompleListener listener;

	public SecurityPasswordEditText(Context context) {
		this(context, null);
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter caps input at LENGTH, so six is the most the text can hold and the
		// completeness check needs only equality.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null) {
					return;
				}
				// Fires on every change, deletions included: deleting one of six digits calls
				// unCompleted with five, and retyping calls onNumCompleted again.
				if (s.length() == LENGTH) {
					listener.onNumCompleted(s.toString());
				} else {
					listener.unCompleted(s.toString());
				}
			}
		});
	}

	public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
		this.listener = listener;
	}
}
