// Stand-in for the Hyphenate chat SDK's conversation (see EMClient).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	final List<EMMessage> messages = new ArrayList<EMMessage>();

	/** Only messages that arrive are unread, and none arrive here. */
	public void markAllMessagesAsRead() {
	}
}
