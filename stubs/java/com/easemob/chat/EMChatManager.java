// Stand-in for the Easemob chat SDK (not served by any registry): the in-process chat service.
// Any login succeeds; conversations live in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private String currentUser;
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String user, String password, EMCallBack callBack) {
		currentUser = user;
		callBack.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public String getIncomingCallBroadcastAction() {
		return "com.easemob.chat.call.incoming";
	}

	/** Only the user's own messages are sent in this process, and those raise no event. */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
	}

	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** The conversation with a group, started empty the first time it is asked for. */
	public EMConversation getConversation(String groupId) {
		EMConversation conversation = conversations.get(groupId);
		if (conversation == null) {
			conversation = new EMConversation(EMConversation.EMConversationType.GroupChat);
			conversations.put(groupId, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).messages.add(message);
	}

	public Map<String, EMConversation> getAllConversations() {
		return conversations;
	}
}
