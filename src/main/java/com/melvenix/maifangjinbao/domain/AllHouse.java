/*
 * Groups fifteen public fields with no accessors or toString; ac_id, id and price are ints and the
 * rest are strings.
 */
package com.melvenix.maifangjinbao.domain;

public class AllHouse{
	
	public int ac_id;
	public int id;
	public String ac_name;
	public String ac_short;
	public String area;
	public String city;
	public String category;
	public String pnum;
	public String state;
	public int price;
	public String customer;
	public String imgurl;
	public String name;
	public String commision;
	public String detailurl;
}
