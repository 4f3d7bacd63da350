/*
 * Groups a list of titles and a list of contents, both read-only through their getters.
 */
package com.dordabex.pushpush.domain;

import java.util.List;

public class Info {
	private List<Title> titles;
	private List<Content> contents;
	public List<Title> getTitles() {
		return titles;
	}
	public List<Content> getContents() {
		return contents;
	}
}
