/*
 * Shows one conversation and sends text into it. initTitle reads the intent extras, sets the title
 * and opens the library conversation. initView builds the list and send button and then calls
 * refresh, which reads that conversation, so initTitle must have run first. refresh copies all of
 * the conversation's messages into the list the adapter reads and scrolls to the last one; it runs
 * on opening and after each successful send.
 */
package com.easemob.chatuidemo.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.User;
import com.talvalia.ui.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one user (extras chatType 1, userId, to_user) or one group or chat room
 * (chatType 2 or 3, groupId, data): its messages, oldest first, marked read on opening, and a box
 * whose text is sent to it as a text message.
 */
public class ChatActivity extends BaseActivity {
	/**
	 * Values of the chatType extra; when the extra is missing, the chat is treated as single.
	 */
	private static final int CHATTYPE_SINGLE = 1;
	private static final int CHATTYPE_GROUP = 2;
	private static final int CHATTYPE_CHATROOM = 3;

	/**
	 * The user name for single chats and the group id otherwise; it is also the receiver of every
	 * sent message.
	 */
	private String toChatUsername;
	private EMConversation conversation;
	/**
	 * A copy of the conversation's messages, refilled by refresh; the adapter reads only this
	 * list.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView listView;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		// Single chats take the id from the userId extra, and groups and chat rooms take it from
		// groupId.
		toChatUsername = getIntent().getStringExtra(chatType == CHATTYPE_SINGLE ? "userId" : "groupId");
		// The id is the fallback title when no nick or group name is given.
		String titleText = toChatUsername;
		if (chatType == CHATTYPE_SINGLE) {
			User toUser = (User) getIntent().getSerializableExtra("to_user");
			if (toUser != null && !TextUtils.isEmpty(toUser.getNickName())) {
				titleText = toUser.getNickName();
			}
		} else {
			CommunityGroupItem group = (CommunityGroupItem) getIntent().getSerializableExtra("data");
			if (group != null && !TextUtils.isEmpty(group.getName())) {
				titleText = group.getName();
			}
		}
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText(titleText);
		titleBar.setCenterView(title);
		titleBar.setLeftView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null));
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
			}
		});
		// Maps chatType 2 to a group conversation, 3 to a chat room and every other value to a
		// one-to-one chat.
		EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
				: chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
						: EMConversation.EMConversationType.Chat;
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, type);
		// Marks every message as read on opening, so the unread count shown for this conversation
		// drops to zero.
		conversation.markAllMessagesAsRead();
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// Fills the content area from the layout; the views found below come from it.
		setMyContentView(R.layout.activity_chat);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		final EditText input = (EditText) findViewById(R.id.et_sendmessage);
		Button send = (Button) findViewById(R.id.btn_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				// Only text with something besides whitespace is sent, but it is sent untrimmed.
				// The box is cleared at once, before the send has finished.
				if (text.trim().length() > 0) {
					sendText(text);
					input.setText("");
				}
			}
		});
		refresh();
	}

	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		// setReceipt names the receiver, which is the user or group id from the intent.
		message.setReceipt(toChatUsername);
		// Reads chatType from the intent again; single chats get no chat type set here and keep
		// the message's default.
		int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == CHATTYPE_CHATROOM) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// Both callbacks move their work to the UI thread before touching the list or showing a
		// toast.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success the list is rebuilt from the conversation so the sent message
						// shows.
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the library's error text is shown and the list is left as it
						// was.
						Toast.makeText(ChatActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Clears and refills the copy, tells the adapter, then selects the last row so the newest
	 * message is in view.
	 */
	private void refresh() {
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	/**
	 * Rows come from the messages list by position, and item ids are simply the positions.
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only if it is a TextView, which every row made here is.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(ChatActivity.this);
			// Converts 10 dp of padding to pixels: at density 2 that is 20.
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			EMMessage message = getItem(position);
			// direct tells sent messages from received ones: SEND aligns the text to the end,
			// anything else to the start.
			tv.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
			// Messages without a text body show as an empty row.
			tv.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage()
					: "");
			return tv;
		}
	}
}
