/*
 * Pairs an int c_id and a string t_category with a list of ldetail entries, each of which carries
 * its own c_id.
 */
package com.melvenix.maifangjinbao.domain;

import java.util.ArrayList;

public class Category {
	
	private int c_id;
	private String t_category;
	private ArrayList<ldetail> ldList = new ArrayList<ldetail>();
	public ArrayList<ldetail> getLdList() {
		return ldList;
	}
	public void setLdList(ArrayList<ldetail> ldList) {
		this.ldList = ldList;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getT_category() {
		return t_category;
	}
	public void setT_category(String t_category) {
		this.t_category = t_category;
	}
	/**
	 * Prints only ldList, so c_id and t_category do not appear in the output.
	 */
	@Override
	public String toString() {
		return "Category [ldList=" + ldList + "]";
	}
	
}
