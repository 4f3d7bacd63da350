/*
 * Holds one customer record for passing between screens as a Serializable object; every field is
 * read through its getter, and only the authority list and the message-show flag have setters.
 * Dates are kept as Date values, while price, area, type and similar choices are plain strings.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户实体对象
 *
 */
public class Customer implements Serializable {
	private int id;
	private String customername;
	private String gender;
	private String weight;// 重要程度
	private String resource;// 客户来源
	private String location;// 意向区域
	private String price;
	private String area;
	private String type;
	private String wanthouse;
	private Date comingtime;// 到访时间
	private Date writetime;// 录入时间
	/**
	 * A customer with several follow-ups keeps them all in this one string; split on ";" to list
	 * them.
	 */
	private String request;// 跟进记录，以";"分隔
	private String followtime;
	/**
	 * Starts as an empty list rather than null, so callers can iterate it right after
	 * construction.
	 */
	private List<Cusphone> cusphone = new ArrayList<Cusphone>();
	private CustomerTag customerTag;
	private ChatGroup iosinfo;
	/**
	 * Starts as null until setAuthInfos is called. Unlike cusphone, there is no empty default.
	 */
	private ArrayList<AuthInfos> authInfos;
	/**
	 * A plain int flag. The class gives no meaning to its values.
	 */
	private int customerMsgShow;

	public int getId() {
		return id;
	}
	public String getCustomername() {
		return customername;
	}
	public String getGender() {
		return gender;
	}
	public String getWeight() {
		return weight;
	}
	public String getResource() {
		return resource;
	}
	public String getLocation() {
		return location;
	}
	public String getPrice() {
		return price;
	}
	public String getArea() {
		return area;
	}
	public String getType() {
		return type;
	}
	public String getWanthouse() {
		return wanthouse;
	}
	public Date getComingtime() {
		return comingtime;
	}
	public Date getWritetime() {
		return writetime;
	}
	public String getRequest() {
		return request;
	}
	public String getFollowtime() {
		return followtime;
	}
	public List<Cusphone> getCusphone() {
		return cusphone;
	}
	public CustomerTag getCustomerTag() {
		return customerTag;
	}
	public ChatGroup getIosinfo() {
		return iosinfo;
	}
	public ArrayList<AuthInfos> getAuthInfos() {
		return authInfos;
	}
	public void setAuthInfos(ArrayList<AuthInfos> authInfos) {
		this.authInfos = authInfos;
	}
	public int getCustomerMsgShow() {
		return customerMsgShow;
	}
	public void setCustomerMsgShow(int customerMsgShow) {
		this.customerMsgShow = customerMsgShow;
	}
}
