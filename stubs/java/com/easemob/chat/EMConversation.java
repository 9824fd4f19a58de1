// Stand-in for the Easemob chat SDK (not served by any registry): the messages with one user,
// group or chat room, and how many of them are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		GroupChat, ChatRoom
	}

	private final EMConversationType type;
	int unreadMsgCount;
	final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(EMConversationType type) {
		this.type = type;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
