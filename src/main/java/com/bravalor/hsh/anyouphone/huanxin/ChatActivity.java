/*
 * Opens the chat conversation for the groupId extra, lists its stored messages, and sends trimmed
 * text messages to the same id. Each line shown pairs the sender's student_name, looked up through
 * LocationInfoUtil, with the message text. For that reason the store is opened in onCreate before
 * the history loop and closed in onDestroy.
 */
package com.bravalor.hsh.anyouphone.huanxin;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.utils.LocationInfoUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * 群聊：显示群里的消息，发送文字消息
 */
public class ChatActivity extends BaseActivity implements OnClickListener {
	private EMConversation conversation;
	private String groupId;
	private ArrayAdapter<String> adapter;
	private EditText chat_text;
	private LocationInfoUtil users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		groupId = getIntent().getStringExtra("groupId");
		conversation = EMChatManager.getInstance().getConversation(groupId);
		chat_text = (EditText) findViewById(R.id.chat_text);
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		users = new LocationInfoUtil(this);
		// Must be open before the loop below, because show looks up every sender through it.
		users.open();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		for (EMMessage message : conversation.getAllMessages()) {
			show(message);
		}
	}

	/**
	 * Builds the line as the sender's student_name, a colon and the text, then appends it;
	 * ArrayAdapter.add refreshes the list.
	 */
	private void show(EMMessage message) {
		adapter.add(users.fetchData(message.getFrom()).getStudent_name() + ": " + message.getText());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_back) {
			finish();
		} else if (chat_text.getText().toString().trim().length() == 0) {
			Base.showToastS(this, getString(R.string.content_notnull));
		} else {
			EMMessage message = EMMessage.createTxtSendMessage(chat_text.getText().toString().trim(), groupId);
			EMChatManager.getInstance().sendMessage(message);
			// The message is added to the list straight after sendMessage returns, and then the
			// input box is cleared.
			show(message);
			chat_text.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		users.close();
		super.onDestroy();
	}
}
