/*
 * Colours the activity's status bar. Window.setStatusBarColor exists from API 21.
 */
package com.melvenix.maifangjinbao.utils;

import android.app.Activity;

/**
 * 沉浸式状态栏：把状态栏设成标题栏的颜色
 */
public class ScreenUtils {
	public static void compat(Activity activity, int color) {
		activity.getWindow().setStatusBarColor(color);
	}
}
