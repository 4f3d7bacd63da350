/*
 * Holds an integer id, a phone string and an integer count through plain getters and setters, with
 * no validation or derived state.
 */
package com.dordabex.pushpush.domain;

public class Title {
	private int t_id;
	private String t_phone;
	private int t_count;
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public String getT_phone() {
		return t_phone;
	}
	public void setT_phone(String t_phone) {
		this.t_phone = t_phone;
	}
	public int getT_count() {
		return t_count;
	}
	public void setT_count(int t_count) {
		this.t_count = t_count;
	}
	
	
}
