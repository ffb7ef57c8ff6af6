/*
 * Centered dialog showing a user name and a praise count, both fixed at construction. The
 * constructor only builds the Dialog, so showThisDialog must be called to display it. The confirm
 * view is the only one with a click handler, and tapping it dismisses.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/** 点赞Dialog */
public class UserPraiseDialog extends BaseDialog implements OnClickListener {

	private TextView tv_user_name;
	private TextView tv_praise_count;
	private TextView tv_dialog_confirm;
	private Dialog showDilaog;

	public UserPraiseDialog(Context context, String userName, int praiseCount) {
		super(context);
		init(userName, praiseCount);
	}

	private void init(String userName, int praiseCount) {
		View view = View.inflate(context, R.layout.dialog_user_praise, null);

		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_user_name.setText(userName);
		tv_praise_count = (TextView) view.findViewById(R.id.tv_praise_count);
		// String.valueOf is needed because an int passed to setText is taken as a string resource
		// id.
		tv_praise_count.setText(String.valueOf(praiseCount));
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);

		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.CENTER);
	}

	@Override
	public void showThisDialog() {
		if (showDilaog != null && !showDilaog.isShowing()) {
			showDilaog.show();
		}
	}

	public void dismissThisDialog() {
		if (showDilaog != null && showDilaog.isShowing()) {
			showDilaog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		dismissThisDialog();
	}
}
