/*
 * Shows a one-line input bar at the bottom of the screen for posting a talk or a reply, and hands
 * the typed text to an OnCommitClickListener. The constructor builds and styles the window once.
 * showThisReplyDialog stores the target id and hint, then showThisDialog clears the field and
 * raises the keyboard. A tap on send or the keyboard's send action runs onClick, which checks the
 * stored login flag before it delivers the id and text and closes the bar. Every close reaches the
 * listener's onDismiss.
 */
package cn.melvirio.shengshiwang.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;

public class AddTalkDialog extends BaseDialog implements OnEditorActionListener, OnClickListener {

	private Dialog showDilaog;
	private EditText et_content;
	private TextView tv_send;

	/**
	 * This id is sent with each commit. It and the hint are set only by showThisReplyDialog, so a
	 * plain showThisDialog keeps the values from the last reply.
	 */
	private String id;

	public AddTalkDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_add_talk_reply, null);
		et_content = (EditText) view.findViewById(R.id.et_content);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		et_content.setOnEditorActionListener(this);
		tv_send.setOnClickListener(this);
		showDilaog = AtyUtils.showDilaog(context, view, R.style.SimpleDialog, Gravity.BOTTOM);
		Window window = showDilaog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = MyUtils.dip2px(context, 50);
		// Zero dim leaves the content behind the bar fully visible.
		params.dimAmount = 0f;
		window.setAttributes(params);
		showDilaog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onCommitClickListenr != null) {
					onCommitClickListenr.onDismiss();
				}
			}
		});
		showDilaog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back cancels the dialog, which also dismisses it and so reaches onDismiss above.
				// Returning false still leaves the key to default handling. The repeat check acts
				// only on the first event of a held key.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.cancel();
				}
				return false;
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Sends the keyboard's send action down the same path as a tap on tv_send, so both go
		// through the login check.
		if (v.getId() == R.id.et_content && actionId == EditorInfo.IME_ACTION_SEND) {
			onClick(tv_send);
			return true;
		}
		return false;
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
		// The field is cleared on each show, so a draft is lost when the bar is closed and
		// reopened.
		et_content.setText(null);
		et_content.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

	public void showThisReplyDialog(String id, String replenName) {
		this.id = id;
		if (et_content != null) {
			et_content.setHint("回复：" + replenName);
		}
		showThisDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send:
				// The context is cast to Activity, so this dialog must be built with an Activity.
				Activity aty = (Activity) context;
				boolean isLogin = (Boolean) SpUtils.getData(aty, "is_Login", false);
				if (isLogin) {
					// The text is delivered even when it is empty, so any check is up to the
					// listener.
					String str = AtyUtils.getText(et_content);
					if (onCommitClickListenr != null) {
						onCommitClickListenr.onCommitClick(id, str);
					}
					dismissThisDialog();
				} else {
					// When the user is not logged in, the bar stays open and LoginActivity starts
					// with request code 111, whose result goes to the host Activity.
					aty.startActivityForResult(new Intent(aty, LoginActivity.class), 111);
				}
				break;
		}
	}

	private OnCommitClickListener onCommitClickListenr;

	public void setOnCommitClickListener(OnCommitClickListener onCommitClickListenr) {
		this.onCommitClickListenr = onCommitClickListenr;
	}

	public interface OnCommitClickListener {
		void onCommitClick(String id, String content);

		void onDismiss();
	}

}
