/*
 * Serializable record with public fields and no accessors; toString prints every field.
 * Money-related values such as commission, cash and money are strings, while id, user_id, protect
 * and residue are ints that default to 0.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

public class Transactions implements Serializable {
	public int id;
	public String house;// 案名
	public String paystate;// 支付状态
	public String commission;// 佣金
	public String ordertime;
	public String cash;
	public String commission2;
	public String cash_prize2;
	public String record;
	public String money;
	public String clientname;
	public String clientpho;
	/**
	 * 订单
	 */
	public int user_id;// 用户
	public String pnum;// 房源编号
	/**
	 * protect and residue are separate stored ints; nothing here derives residue from protect or
	 * suretime.
	 */
	public int protect;// 保护期
	public int residue;// 剩余保护天数
	public String suretime;// 签约时间
	public String address;// 路线

	@Override
	public String toString() {
		return "Transactions [id=" + id + ", house=" + house + ", paystate="
				+ paystate + ", commission=" + commission + ", ordertime="
				+ ordertime + ", cash=" + cash + ", commission2=" + commission2
				+ ", cash_prize2=" + cash_prize2 + ", record=" + record
				+ ", money=" + money + ", clientname=" + clientname
				+ ", clientpho=" + clientpho + ", user_id=" + user_id
				+ ", pnum=" + pnum + ", protect=" + protect + ", residue="
				+ residue + ", suretime=" + suretime + ", address=" + address
				+ "]";
	}

}
