/*
 * Wraps a second private SharedPreferences file, "config2", for string and boolean values. Because
 * it is a separate file, PrefUtils.clear leaves it alone and this class's clear leaves "config"
 * alone.
 */
package com.melvenix.maifangjinbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 第二个SharedPreferences：推送与密码所用
 */
public class PrefUtils2 {
	private static final String PREF_NAME = "config2";

	private static SharedPreferences getSp(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getSp(ctx).getString(key, defValue);
	}

	/** 清除全部（退出登录） */
	public static void clear(Context ctx) {
		// Wipes all of "config2" and nothing else, writing synchronously through commit.
		getSp(ctx).edit().clear().commit();
	}

	public static void setString(Context ctx, String key, String value) {
		getSp(ctx).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return getSp(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		// commit writes before returning, so a read right after sees the new value.
		getSp(ctx).edit().putBoolean(key, value).commit();
	}
}
