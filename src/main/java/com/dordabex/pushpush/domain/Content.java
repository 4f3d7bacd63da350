/*
 * Holds one content string, exposed read-only through its getter.
 */
package com.dordabex.pushpush.domain;

public class Content {
	private String c_Content;
	public String getC_Content() {
		return c_Content;
	}
}
