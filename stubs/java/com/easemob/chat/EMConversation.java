// Stand-in for the Easemob chat SDK (not served by any registry): the messages with one user,
// group or chat room, and how many of them are unread.
package com.easemob.chat;

public class EMConversation {

	public enum EMConversationType {
		ChatRoom
	}

	private final EMConversationType type;
	int unreadMsgCount;

	EMConversation(EMConversationType type) {
		this.type = type;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
}
