/*
 * Two public string fields, name and phonenumber, with no accessors.
 */
package com.melvenix.maifangjinbao.domain;

public class Manager {
	public String name;
	public String phonenumber;

}
