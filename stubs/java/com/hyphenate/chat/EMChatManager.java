// Stand-in for the Hyphenate chat SDK's chat manager (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** Keeps the message in the conversation of its recipient (the group id for a group message). */
	public void sendMessage(EMMessage message) {
		EMConversation conversation = conversations.get(message.getTo());
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(message.getTo(), conversation);
		}
		conversation.messages.add(message);
	}

	/** The conversation with that user or group, or null when nothing was sent there. */
	public EMConversation getConversation(String id) {
		return conversations.get(id);
	}
}
