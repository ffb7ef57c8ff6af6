/*
 * Common base for the app's dialog wrappers. It holds the context, a showThisDialog hook that
 * subclasses override, a progress dialog built on demand, and a slot for a contact listener.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseDialog {
	public Context context;

	public BaseDialog(Context context) {
		this.context = context;
	}

	public BaseDialog() {
	}

	public void showThisDialog() {// 显示Dialog，由子类实现
	}

	public ProgressDialog dialog = null;

	/**
	 * The message is set only when the ProgressDialog is created, so a second call while it exists
	 * keeps the old text. dismissDialog drops the dialog, so the next call builds a new one with
	 * the new message.
	 */
	protected void ShowDialog(String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(message);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public interface OnGetContactPeopleListener {
		void onGetContactPeople(String name, String phone);
	}

	protected OnGetContactPeopleListener OnGetContactPeopleListener;

	public void setOnGetContactPeopleListener(OnGetContactPeopleListener listener) {
		this.OnGetContactPeopleListener = listener;
	}

}
