/*
 * Holds an int l_id, a string location and an int t_id behind plain accessors; it is Serializable,
 * ChooseArea keeps a list of these, and toString prints all three fields.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

public class Location implements Serializable {
	
	
	private int l_id;
	private String location;
	private int t_id;
	public int getL_id() {
		return l_id;
	}
	public void setL_id(int l_id) {
		this.l_id = l_id;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	@Override
	public String toString() {
		return "Location [l_id=" + l_id + ", location=" + location + ", t_id="
				+ t_id + "]";
	}
}
