/*
 * Bottom sheet offering camera, album and cancel choices for a video upload. A tap on camera
 * reports index 1 and a tap on album reports index 2 through OnUploadVideoListener; either one
 * sets isConfirm and dismisses. The Dialog is built once in the constructor and displayed with
 * showThisDialog.
 */
package cn.melvirio.shengshiwang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AtyUtils;

public class UploadVideoDialog extends BaseDialog implements android.view.View.OnClickListener {

	public TextView tv_upload_video_camera;
	public TextView tv_upload_video_album;
	public TextView tv_upload_cancel;

	private Dialog showDilaog;
	/**
	 * Set to true once camera or album is tapped; nothing here sets it back to false.
	 */
	public boolean isConfirm;

	public UploadVideoDialog(Context context) {
		super(context);
		initDialog();
	}

	public void initDialog() {
		View view = View.inflate(context, R.layout.dialog_upload_video, null);

		tv_upload_video_camera = (TextView) view.findViewById(R.id.tv_upload_video_camera);
		tv_upload_video_album = (TextView) view.findViewById(R.id.tv_upload_video_album);
		tv_upload_cancel = (TextView) view.findViewById(R.id.tv_upload_cancel);
		tv_upload_video_camera.setOnClickListener(this);
		tv_upload_video_album.setOnClickListener(this);
		tv_upload_cancel.setOnClickListener(this);

		showDilaog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM);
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
		// Clicks only act when a listener is set; in that case cancel matches no case and simply
		// dismisses.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_upload_video_camera:
				isConfirm = true;
				listener.onUploadVideo(1);
				break;
			case R.id.tv_upload_video_album:
				isConfirm = true;
				listener.onUploadVideo(2);
				break;
			}
			dismissThisDialog();
		}
	}

	private OnUploadVideoListener listener;

	public void setOnUploadVideoListener(OnUploadVideoListener listener) {
		this.listener = listener;
	}

	public interface OnUploadVideoListener {
		public void onUploadVideo(int index);
	}
}
