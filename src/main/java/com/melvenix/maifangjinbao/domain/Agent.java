/*
 * Agent record with getters only, filled by Gson from login and update replies; Serializable so it
 * can pass through intents. Field names must match the JSON keys, localation included, since Gson
 * matches by name.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 经纪人实体对象
 *
 */
public class Agent implements Serializable {
	private int aid;
	private String name;
	private String phone;
	private String ename;
	private String city;
	private String localation;
	private String housename;// 专注楼盘
	private String headpor;// 头像，Base64
	/**
	 * Parsed from yyyy-MM-dd HH:mm:ss text only where the Gson instance sets that format.
	 */
	private Date registerTime;
	private String introNumber;// 自己的推荐码

	public int getAid() {
		return aid;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getEname() {
		return ename;
	}
	public String getCity() {
		return city;
	}
	public String getLocalation() {
		return localation;
	}
	public String getHousename() {
		return housename;
	}
	public String getHeadpor() {
		return headpor;
	}
	public Date getRegisterTime() {
		return registerTime;
	}
	public String getIntroNumber() {
		return introNumber;
	}
}
