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

	/** Nobody sends a message in this process yet, so there is no event to tell of. */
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

	public Map<String, EMConversation> getAllConversations() {
		return conversations;
	}
}
