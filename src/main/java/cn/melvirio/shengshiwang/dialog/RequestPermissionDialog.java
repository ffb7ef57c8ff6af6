/*
 * A full-screen sheet shows agreement links and asks the user to accept before it requests storage
 * and location permissions. The sheet cannot be cancelled, so the user must confirm or cancel.
 * Confirm runs the permission request and reports success to RequestPermissionListener. Cancel
 * finishes the host Activity. The two agreement links open AboutUs with type 1 or 2 while the
 * sheet stays up.
 */
package cn.melvirio.shengshiwang.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.AboutUs;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

public class RequestPermissionDialog extends BaseDialog implements OnClickListener {

	private Dialog showDilaog;
	private TextView tv_agreement1, tv_agreement2;
	private TextView tv_cancel, tv_confirm;

	private RequestPermissionListener listener;

	public RequestPermissionDialog(Context context, RequestPermissionListener listener) {
		super(context);
		this.listener = listener;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_request_permission, null);
		tv_agreement1 = (TextView) view.findViewById(R.id.tv_agreement1);
		tv_agreement2 = (TextView) view.findViewById(R.id.tv_agreement2);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_agreement1.setOnClickListener(this);
		tv_agreement2.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		showDilaog = new AfDialog(context, R.style.SimpleDialog);
		// setCancelable(false) stops the back key and outside taps from closing the sheet, so only
		// the buttons or dismissThisDialog close it.
		showDilaog.setCancelable(false);
		showDilaog.setContentView(view);
		Window window = showDilaog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		// The input-method window animation makes the sheet enter and leave like the soft
		// keyboard.
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_agreement1:
				context.startActivity(new Intent(context, AboutUs.class).putExtra("type", 1));
				break;
			case R.id.tv_agreement2:
				context.startActivity(new Intent(context, AboutUs.class).putExtra("type", 2));
				break;
			case R.id.tv_cancel:
				((Activity) context).finish();
				break;
			case R.id.tv_confirm:
				String[] permissions = {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
				};
				// The request goes through the Grant library's PermissionsManager with the host
				// Activity. Success is passed to the listener, but the dialog is not closed here,
				// so the listener or caller must call dismissThisDialog.
				PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, permissions, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						if (listener != null) {
							listener.onGranted();
						}
					}

					@Override
					public void onDenied(String permission) {
						// 被拒绝时保持对话框显示，由用户再次点击确认重新申请
						showThisDialog();
					}
				});
				break;
		}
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

	public interface RequestPermissionListener {
		void onGranted();
	}

}
