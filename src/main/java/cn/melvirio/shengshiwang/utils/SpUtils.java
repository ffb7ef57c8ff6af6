package cn.melvirio.shengshiwang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login data, in the prefs file "SpUtils_ssw". getData returns a
 * value of the default's type (String, Integer, Boolean, Float or Long).
 */
public class SpUtils {
	public static final String FILE_NAME = "SpUtils_ssw";

	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object getData(Context ctx, String key, Object defValue) {
		SharedPreferences sp = sp(ctx);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}

	/** Integers, booleans, floats and longs keep their type; anything else is stored as text. */
	public static void putData(Context ctx, String key, Object value) {
		SharedPreferences.Editor editor = sp(ctx).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	public static void removeValue(Context ctx, String key) {
		sp(ctx).edit().remove(key).apply();
	}

	public static void clearData(Context ctx) {
		sp(ctx).edit().clear().apply();
	}
}
