/*
 * Serializable wrapper around a single read-only group id string.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

/**
 * 客户的聊天群组
 *
 */
public class ChatGroup implements Serializable {
	private String groupid;

	public String getGroupid() {
		return groupid;
	}
}
