package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog in the given theme; callers set its content view.
 */
public class AfDialog extends Dialog {

	public AfDialog(Context context, int theme) {
		super(context, theme);
	}
}
