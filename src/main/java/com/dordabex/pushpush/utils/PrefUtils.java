/*
 * Reads and writes string values in one private preference file named by PREF_NAME. Each call
 * opens that file through getSp, and each write commits synchronously before returning.
 */
package com.dordabex.pushpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
	private static final String PREF_NAME = "pushpush";

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getSp(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		getSp(ctx).edit().putString(key, value).commit();
	}
}
