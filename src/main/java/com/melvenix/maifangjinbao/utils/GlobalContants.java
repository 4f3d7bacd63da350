/*
 * Base server addresses shared as static constants.
 */
package com.melvenix.maifangjinbao.utils;

public class GlobalContants {
	public static final String SERVER_URL = "http://server1.example/NewHouseJinBao";
	public static final String SERVER_URL2 = "http://server2.example:8080/newHouse"; 
	public static final String SERVER_URL3 = "http://server3.example"; 
	/**
	 * GetInfoService.Managerthis writes its endpoint paths out in full on this base instead of
	 * reading this constant.
	 */
	public static final String SERVER_URL_PUSH = "http://203.0.113.10/nhjbpush"; //推送服务器
}
