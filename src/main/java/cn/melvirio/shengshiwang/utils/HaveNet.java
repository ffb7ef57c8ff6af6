/*
 * Wraps the network check from AtyUtils, and when offline can offer a hint dialog whose confirm
 * button opens the system's wireless settings.
 */
package cn.melvirio.shengshiwang.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.melvirio.shengshiwang.listener.HintDialogListener;

public class HaveNet {

	public static boolean isConn(Context ctx) {
		return AtyUtils.isConn(ctx);
	}

	/** Offers to open the system's network settings. */
	public static void setNetworkMethod(final Context ctx) {
		AtyUtils.showHintDialog(ctx, "网络设置提示", "网络连接不可用，是否进行设置？", new HintDialogListener() {
			@Override
			public void clickConfirmButton() {
				ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
	}
}
