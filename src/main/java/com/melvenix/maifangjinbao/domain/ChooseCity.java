/*
 * Serializable city entry; aList starts empty, so a JSON reply that omits it yields an empty list,
 * not null.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市及其下的区域
 *
 */
public class ChooseCity implements Serializable {
	private String c_city;
	private ArrayList<ChooseArea> aList = new ArrayList<ChooseArea>();

	public String getC_city() {
		return c_city;
	}
	public ArrayList<ChooseArea> getAList() {
		return aList;
	}
}
