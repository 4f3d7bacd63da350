/*
 * Holds an int cr_id and a string clientRes behind plain accessors, and toString prints both
 * fields.
 */
package com.melvenix.maifangjinbao.domain;

public class ClientRes {
	
	private int cr_id;
	private String clientRes;
	public int getCr_id() {
		return cr_id;
	}
	public void setCr_id(int cr_id) {
		this.cr_id = cr_id;
	}
	public String getClientRes() {
		return clientRes;
	}
	public void setClientRes(String clientRes) {
		this.clientRes = clientRes;
	}
	@Override
	public String toString() {
		return "ClientRes [cr_id=" + cr_id + ", clientRes=" + clientRes + "]";
	}
	
}
