// Stand-in for the Hyphenate chat SDK's message (see EMClient).
package com.hyphenate.chat;

public class EMMessage {

	public enum ChatType {
		GroupChat
	}

	private final String to;
	private final EMMessageBody body;
	private ChatType chatType;

	private EMMessage(String to, EMMessageBody body) {
		this.to = to;
		this.body = body;
	}

	/** A text message to a user or, once its chat type is GroupChat, to a group. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(to, new EMMessageBody(text));
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getTo() {
		return to;
	}

	/** The sender's chat name; nobody is signed in to the in-memory service, so it is empty. */
	public String getFrom() {
		return "";
	}

	public EMMessageBody getBody() {
		return body;
	}
}
