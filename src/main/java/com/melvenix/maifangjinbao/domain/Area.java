/*
 * Holds an int t_id, a string t_town and an int city_id behind plain accessors, the same three
 * fields ChooseArea carries beside its Location list; toString prints all three.
 */
package com.melvenix.maifangjinbao.domain;

public class Area {

	private int t_id;
	private String t_town;
	private int city_id;
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public String getT_town() {
		return t_town;
	}
	public void setT_town(String t_town) {
		this.t_town = t_town;
	}
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	@Override
	public String toString() {
		return "Area [t_id=" + t_id + ", t_town=" + t_town + ", city_id="
				+ city_id + "]";
	}

}
