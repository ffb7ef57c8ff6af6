/*
 * Shows a toast by passing the context and message on to MyUtils.showToast.
 */
package cn.melvirio.shengshiwang.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;

public class ToastUtils {

	public static void showToast(Context ctx, String msg) {
		MyUtils.showToast(ctx, msg);
	}
}
