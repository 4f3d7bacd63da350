// Stand-in for the Hyphenate chat SDK's message body (see EMClient): a text body.
package com.hyphenate.chat;

public class EMMessageBody {

	private final String text;

	EMMessageBody(String text) {
		this.text = text;
	}

	/** The text in quotes after "txt:", as the screens read it. */
	@Override
	public String toString() {
		return "txt:\"" + text + "\"";
	}
}
