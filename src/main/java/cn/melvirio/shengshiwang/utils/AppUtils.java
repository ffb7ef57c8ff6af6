package cn.melvirio.shengshiwang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import cn.melvirio.shengshiwang.listener.HintDialogListener;

/** Dialog and version helpers of the older screens. */
public class AppUtils {

	public static Dialog showDilaog(Context ctx, View view, int style, int gravity) {
		return AtyUtils.showDilaog(ctx, view, style, gravity);
	}

	/** A notice with one button; tag only names the notice. */
	public static void showupdate1(Context ctx, String msg, String tag) {
		AtyUtils.showHintDialog(ctx, "提示", msg, null, "确定", null);
	}

	public static String getVersionName(Activity aty) {
		try {
			return aty.getPackageManager().getPackageInfo(aty.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** A question whose confirm button calls listener. */
	public static void showHintDialog(Context ctx, String cancelText, String confirmText, String title,
			String msg, final View.OnClickListener listener) {
		AtyUtils.showHintDialog(ctx, title, msg, cancelText, confirmText, new HintDialogListener() {
			@Override
			public void clickConfirmButton() {
				listener.onClick(null);
			}
		});
	}
}
