/*
 * Binds each friend request to a row_invite_msg row with a button to accept it. The requester is
 * looked up by chat name, ignoring case, among the app's known users for a nick and picture.
 * Tapping the button disables it, then on a new thread adds the requester as a chat contact, marks
 * their requests agreed in InviteMessgeDao and sets the request's flag. The handler brings a
 * failure toast and the final redraw back to the main thread, and the redraw sets the button from
 * that flag.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.SimpleUserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests: who asks (nick and picture from the app's known users, else the chat
 * name), with what words, and a button to agree, which adds the user to the chat contacts.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	private final LayoutInflater inflater;
	/**
	 * Bound to the main looper so work posted from the background thread touches views on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		// The base gets its own new list and the given items are copied into it, so clear and
		// addAll never change the caller's list.
		super(context, textViewResourceId, new ArrayList<InviteMessage>());
		inflater = LayoutInflater.from(context);
		if (objects != null) {
			addAll(objects);
		}
	}

	public void setInviteMessageData(List<InviteMessage> messages) {
		clear();
		if (messages != null) {
			addAll(messages);
		}
		// clear and addAll already notify when notifyOnChange is on, which is the default; this
		// call covers the case where it was turned off.
		notifyDataSetChanged();
	}

	/**
	 * A linear search of the app's user list, run for each row; users with no code are skipped and
	 * the first case-insensitive match wins.
	 */
	private SimpleUserData findUser(String userCode) {
		for (SimpleUserData user : App.getInstance().getUserList()) {
			if (user.getUser_code() != null && user.getUser_code().equalsIgnoreCase(userCode)) {
				return user;
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_invite_msg, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView reason = (TextView) convertView.findViewById(R.id.message);
		final Button agree = (Button) convertView.findViewById(R.id.user_state);

		final InviteMessage msg = getItem(position);
		SimpleUserData user = findUser(msg.getFrom());
		name.setText(user != null && user.getNick_name() != null ? user.getNick_name() : msg.getFrom());
		ImageLoader.getInstance().displayImage(user == null ? null : user.getPhoto(), avatar);
		reason.setText(msg.getReason());
		// The label and the enabled state both come from the agreed flag, so a reused row always
		// gets both set again.
		agree.setText(msg.isAgreed() ? "已同意" : "同意");
		agree.setEnabled(!msg.isAgreed());
		// A new listener is set on each bind so a recycled button always acts on this row's
		// request.
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot start a second request while the first
				// is running.
				agree.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on its own thread, not the UI thread. If it throws, the
							// database and the flag are left unchanged.
							EMContactManager.getInstance().addContact(msg.getFrom(), null);
							new InviteMessgeDao(getContext()).setAgreed(msg.getFrom());
							// The flag is set only after both the contact add and the database
							// update have succeeded.
							msg.setAgreed(true);
						} catch (final EaseMobException e) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
						// The redraw runs on success and on failure; after a failure the flag is
						// still false, so the button is enabled again for a retry.
						handler.post(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
				}).start();
			}
		});
		return convertView;
	}
}
