/*
 * Holds a name and a list of phone strings, exposed under the accessor names custName and phone
 * rather than the field names.
 */
package com.melvenix.maifangjinbao.domain;

import java.util.ArrayList;

public class AddCustName {
	private String cusName;
	private ArrayList<String> cusPhones = new ArrayList<String>();
	public String getCustName() {
		return cusName;
	}
	public void setCustName(String custName) {
		this.cusName = custName;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public  ArrayList<String> getPhone() {
		return cusPhones;
	}
	public void setPhone( ArrayList<String> phone) {
		this.cusPhones = phone;
	}
	@Override
	public String toString() {
		return "AddCustName [custName=" + cusName + ", phone=" + cusPhones
				+ "]";
	}
	
	
}
