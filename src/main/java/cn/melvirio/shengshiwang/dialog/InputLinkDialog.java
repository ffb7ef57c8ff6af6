/*
 * A bottom sheet with two fields, link name and link address, reports to an OnCallbackListener
 * with a result code and the two strings. Confirm checks both fields, sends RESULT_OK and closes
 * the sheet, while cancel only closes it. Every close runs the dismiss listener, which clears the
 * fields and sends RESULT_CANCELED with empty strings. So after a confirm, the listener receives
 * RESULT_OK and then RESULT_CANCELED.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/** 输入链接对话框 */
public class InputLinkDialog extends BaseDialog implements OnClickListener {

	private Dialog showDilaog;
	private EditText et_link_name, et_link_address;
	private TextView tv_hint_cancel, tv_hint_confirm;

	public InputLinkDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_input_link, null);
		et_link_name = (EditText) view.findViewById(R.id.et_link_name);
		et_link_address = (EditText) view.findViewById(R.id.et_link_address);
		tv_hint_cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
		tv_hint_cancel.setOnClickListener(this);
		tv_hint_confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
		tv_hint_confirm.setOnClickListener(this);
		showDilaog = AtyUtils.showDilaog(context, view, R.style.SimpleDialog, Gravity.BOTTOM);
		Window window = showDilaog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// A dim amount of 0.6 darkens the screen behind the sheet, unlike the input bar in
		// AddTalkDialog, which uses no dim.
		params.dimAmount = 0.6f;
		window.setAttributes(params);
		showDilaog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				et_link_name.setText(null);
				et_link_address.setText(null);
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(Activity.RESULT_CANCELED, "", "");
				}
			}
		});
	}

	private OnCallbackListener onCallbackListener;

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	public void onClick(View v) {
		// When no listener is set, any tap just closes the dialog without checking the fields.
		if (onCallbackListener != null) {
			String linkName = "";
			String linkAddress = "";
			switch (v.getId()) {
				case R.id.tv_hint_confirm:
					int resultCode = Activity.RESULT_OK;
					linkName = AtyUtils.getText(et_link_name);
					// An empty field shows its own hint as a short message and returns early, so
					// the dialog stays open for correction. The name is checked before the
					// address.
					if (TextUtils.isEmpty(linkName)) {
						AtyUtils.showShort(context, et_link_name.getHint(), false);
						return;
					}
					linkAddress = AtyUtils.getText(et_link_address);
					if (TextUtils.isEmpty(linkAddress)) {
						AtyUtils.showShort(context, et_link_address.getHint(), false);
						return;
					}
					onCallbackListener.onCallback(resultCode, linkName, linkAddress);
					break;
			}
		}
		// Cancel reaches this line because it has no case in the switch, and so does a valid
		// confirm. This dismissal triggers the RESULT_CANCELED callback.
		dismissThisDialog();
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
		// The fields are cleared here as well as on dismiss. Focus then goes to the name field and
		// the keyboard is forced up.
		et_link_address.setText(null);
		et_link_name.setText(null);
		et_link_name.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

}
