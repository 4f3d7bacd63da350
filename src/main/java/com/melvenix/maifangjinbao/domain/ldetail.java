/*
 * Holds an int ld_id, a string ldetail and an int c_id behind plain accessors; Category keeps a
 * list of these, and toString prints all three fields.
 */
package com.melvenix.maifangjinbao.domain;

public class ldetail {
	
	
	private int ld_id;
	private String ldetail;
	private int c_id;
	public int getLd_id() {
		return ld_id;
	}
	public void setLd_id(int ld_id) {
		this.ld_id = ld_id;
	}
	public String getLdetail() {
		return ldetail;
	}
	public void setLdetail(String ldetail) {
		this.ldetail = ldetail;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	@Override
	public String toString() {
		return "ldetail [ld_id=" + ld_id + ", ldetail=" + ldetail + ", c_id="
				+ c_id + "]";
	}

}
