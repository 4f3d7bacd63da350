/*
 * Wraps a single list of AddCustName entries, which starts empty; the getter returns that list
 * itself and toString prints its contents.
 */
package com.melvenix.maifangjinbao.domain;

import java.util.ArrayList;

public class InfoList2 {
	
	private ArrayList<AddCustName> customers = new ArrayList<AddCustName>();

	public ArrayList<AddCustName> getCustomers() {
		return customers;
	}

	
	public void setCustomers(ArrayList<AddCustName> customers) {
		this.customers = customers;
	}

	@Override
	public String toString() {
		return "InfoList2 [customers=" + customers + "]";
	}
}
