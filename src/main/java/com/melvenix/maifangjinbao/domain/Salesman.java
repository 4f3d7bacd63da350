/*
 * A name and phone pair with getters only.
 */
package com.melvenix.maifangjinbao.domain;

/**
 * 业务员姓名电话
 *
 */
public class Salesman {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
}
