/*
 * Wraps the private "config" SharedPreferences file for string and int values. Every write uses
 * commit, so the value is on disk when the call returns.
 */
package com.melvenix.maifangjinbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装：登录的经纪人及其设置
 */
public class PrefUtils {
	/**
	 * Keys such as "chooseCity" from HomeFragment live in this file.
	 */
	private static final String PREF_NAME = "config";

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getSp(ctx).getString(key, defValue);
	}

	/** 清除全部（退出登录） */
	public static void clear(Context ctx) {
		// Removes every key in "config", including the saved city. Values in PrefUtils2 are not
		// touched.
		getSp(ctx).edit().clear().commit();
	}

	public static void setString(Context ctx, String key, String value) {
		getSp(ctx).edit().putString(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return getSp(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		getSp(ctx).edit().putInt(key, value).commit();
	}
}
