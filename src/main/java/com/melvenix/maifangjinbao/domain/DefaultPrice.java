/*
 * Holds an int id and a string defaultprice behind plain accessors; the price is kept as text, and
 * toString prints both fields.
 */
package com.melvenix.maifangjinbao.domain;

public class DefaultPrice {
	
	private int id;
	private String defaultprice;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDefaultprice() {
		return defaultprice;
	}
	public void setDefaultprice(String defaultprice) {
		this.defaultprice = defaultprice;
	}
	@Override
	public String toString() {
		return "DefaultPrice [id=" + id + ", defaultprice=" + defaultprice
				+ "]";
	}
}
