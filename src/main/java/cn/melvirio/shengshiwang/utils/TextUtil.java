/*
 * Checks whether a string is empty through Android's TextUtils: true for null or zero length.
 */
package cn.melvirio.shengshiwang.utils;

import android.text.TextUtils;

public class TextUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
