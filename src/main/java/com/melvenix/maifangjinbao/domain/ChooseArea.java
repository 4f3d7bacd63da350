/*
 * Carries the same t_id, t_town and city_id fields as Area plus a list of Location entries, and is
 * Serializable along with Location.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseArea implements Serializable {
	
	private int t_id;
	private String t_town;
	private int city_id;
	/**
	 * Unlike most lists in this package it has no initializer, so getLList returns null until
	 * setLList is called.
	 */
	private ArrayList<Location> lList;
	public ArrayList<Location> getLList() {
		return lList;
	}
	public void setLList(ArrayList<Location> list) {
		lList = list;
	}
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
		return "ChooseArea [t_id=" + t_id + ", t_town=" + t_town + ", city_id="
				+ city_id + ", lList=" + lList + "]";
	}
	
	

}
