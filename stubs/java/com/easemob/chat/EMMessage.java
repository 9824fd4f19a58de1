// Stand-in for the Easemob chat SDK (not served by any registry): a text message.
package com.easemob.chat;

public class EMMessage {

	private final String from;
	private final String to;
	private final String text;

	EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message from the logged-in user to a user or group. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), to, text);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
