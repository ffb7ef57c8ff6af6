/*
 * Builds a bottom-aligned dialog with three choices: pick a stored image, take a photo, or cancel.
 * The constructor builds the dialog straight away through show(), and showdoalog() displays it
 * again later. Both image actions pass the host Activity to PotoCast with their own request code
 * and then close the dialog.
 */
package cn.melvirio.shengshiwang.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.utils.AppUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;

public class SelecPictre {

	private Activity context;

	/**
	 * Request code 16 is for picking and 32 is for capture; any result handling that tells the two
	 * apart must use these same values.
	 */
	private final int IMAGE_REQUEST_CODE1=16;
	private final int CAPTURE_REQUEST_CODE1=32;
	private Dialog dilaog;
	public SelecPictre(Activity context) {
		this.context = context;
		show();
	}

	public void show() {
		// 1.加载一个包含三个按钮的view
		View view = View.inflate(context, R.layout.dialog_select_picture, null);
		dilaog = AppUtils.showDilaog(context, view, R.style.simpledialog,
				Gravity.BOTTOM);
		TextView tv_picture = (TextView) view.findViewById(R.id.tv_picture);
		TextView tv_camare = (TextView) view.findViewById(R.id.tv_camare);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
	
		// 选择本地照片
		tv_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PotoCast.getNativeImage(context, IMAGE_REQUEST_CODE1);
				dilaog.dismiss();// 并且关闭对话框
				
			}
		});
		// 拍照得到照片
		tv_camare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PotoCast.getCaptrueImage(context, CAPTURE_REQUEST_CODE1);
				dilaog.dismiss();// 并且关闭对话框
			}
		});
		// 关闭对话框
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dilaog.dismiss();// 关闭对话框
				
			}
		});
		
	}

	public void showdoalog() {
		dilaog.show();
	}
}
