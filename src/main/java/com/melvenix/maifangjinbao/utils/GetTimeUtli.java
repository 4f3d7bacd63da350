/*
 * Formats a Date, or the current time, as text. Each call builds its own SimpleDateFormat.
 */
package com.melvenix.maifangjinbao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class GetTimeUtli {

	/**
	 * 当前时间，按给定格式
	 */
	public static String getTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 服务器给的时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime(Date date) {
		// A null date gives an empty string instead of an exception.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
