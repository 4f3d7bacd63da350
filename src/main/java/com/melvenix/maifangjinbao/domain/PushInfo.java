/*
 * Public fields with no accessors; pi_pushtime is kept as a string and toString omits it.
 */
package com.melvenix.maifangjinbao.domain;

public class PushInfo {
	
	public int pi_id;
	public String up_Phone;
	public String pi_content;
	public String pi_pushtime;
	@Override
	public String toString() {
		return "PushInfo [pi_id=" + pi_id + ", up_Phone=" + up_Phone
				+ ", pi_content=" + pi_content + "]";
	}

}
