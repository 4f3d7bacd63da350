/*
 * Serializable record of an agent's id, name and phone plus two ints, level and highest, which are
 * the only fields with setters.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

/**
 * 共享客户的经纪人；level 和 highest 由客户端排列合作链时填写
 *
 */
public class AuthInfos implements Serializable {
	private int aid;
	private String name;
	private String phone;
	private int level;
	private int highest;

	public int getAid() {
		return aid;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getHighest() {
		return highest;
	}
	public void setHighest(int highest) {
		this.highest = highest;
	}
}
