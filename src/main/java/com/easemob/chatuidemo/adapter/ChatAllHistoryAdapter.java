/*
 * Binds each conversation of the list to a row_chat_history row. The conversation's user name is
 * matched, ignoring case, against the user codes of the list given to setUserList to find a nick
 * and picture. Without a match the user name is shown and the picture request gets a null address.
 * The last message's text has its emoticon codes drawn as pictures, and its time is formatted by
 * DateUtils.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The conversations: each row shows the other side (nick and picture from the user list, else the
 * chat name), the last message, its time and the number of unread messages.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
	private final LayoutInflater inflater;
	/**
	 * Starts empty, so rows show chat names until setUserList is called; setUserList keeps the
	 * given list itself, not a copy.
	 */
	private List<User> userList = new ArrayList<User>();

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	public void setUserList(List<User> users) {
		// Null becomes an empty list so the lookup loop never sees null. notifyDataSetChanged is
		// not called here, so rows change only when they are next drawn.
		userList = users == null ? new ArrayList<User>() : users;
	}

	/** The user of the list whose chat code is this one (compared ignoring case), or null. */
	public User getUserbyUserCode(String userCode) {
		// A linear search run once per row shown; when two users share a code, the first one wins.
		for (User user : userList) {
			// Users with no code are skipped, and a null userCode never matches because
			// equalsIgnoreCase returns false for null.
			if (user.getUserCode() != null && user.getUserCode().equalsIgnoreCase(userCode)) {
				return user;
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused; every field is set below, so nothing from a
		// recycled row's old conversation stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

		EMConversation conversation = getItem(position);
		User user = getUserbyUserCode(conversation.getUserName());
		name.setText(user != null && user.getNickName() != null ? user.getNickName() : conversation.getUserName());
		// When no user matches, the image loader is asked with a null address.
		ImageLoader.getInstance().displayImage(user == null ? null : user.getHeadShow(), avatar);
		int unreadCount = conversation.getUnreadMsgCount();
		unread.setText(String.valueOf(unreadCount));
		// INVISIBLE, not GONE, keeps the badge's space so the row layout does not shift.
		unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
		// A conversation can have no messages, and then the text and time are emptied so a
		// recycled row shows nothing old.
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			// Only text bodies are shown; any other message type shows as empty text.
			String text = last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage()
					: "";
			// The SPANNABLE buffer type keeps the emoticon image spans on the text.
			message.setText(SmileUtils.getSmiledText(getContext(), text), TextView.BufferType.SPANNABLE);
			// getMsgTime is passed as milliseconds, which is what the Date constructor expects.
			time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
		} else {
			message.setText("");
			time.setText("");
		}
		return convertView;
	}
}
