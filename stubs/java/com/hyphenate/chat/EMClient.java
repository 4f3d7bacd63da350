// Stand-in for the Hyphenate chat SDK's client: the chat service kept in memory in the app; messages
// sent are kept in their conversation, and nothing arrives from outside.
package com.hyphenate.chat;

public class EMClient {

	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();

	public static EMClient getInstance() {
		return instance;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
