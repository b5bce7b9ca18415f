/*
 * Shows the current user's chat conversations, rebuilt from the chat SDK each time the fragment
 * resumes or is shown again. refresh copies the non-empty conversations, minus two excluded
 * accounts, into the list the adapter shares. It then sorts them newest first, redraws, and asks
 * the server for each peer's nickname and photo, which go to the adapter when the answer arrives.
 * A tap builds the extras ChatActivity needs from the tapped conversation, for both group and
 * one-to-one chats. The adapter exists only after onActivityCreated, so refresh does nothing
 * before then.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consultation tab of the message centre: my chat conversations, newest first, without the
 * customer service and system accounts (the system tab shows those). A tap opens the chat.
 */
public class ChatAllHistoryFragment extends BaseFragment {
	/**
	 * Conversations whose user name equals this value are left out of the list.
	 */
	private static final String KEFU_USER = "xcus2016060754546";
	private static final String SYSTEM_USER = "system";
	/**
	 * Never reassigned; refresh clears and refills it in place.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ChatAllHistoryAdapter adapter;
	private App app;
	/**
	 * Holds the last value passed to onHiddenChanged so onResume does not reload while the
	 * fragment is hidden. It starts false.
	 */
	private boolean hidden;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_all_history, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The item click and getConversationUsers both read app.user, so it must be non-null when
		// they run.
		app = (App) getActivity().getApplication();
		ListView conversationLv = (ListView) getView().findViewById(R.id.conversation_lv);
		// The adapter keeps conversationList itself; refresh refills that list.
		adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
		conversationLv.setAdapter(adapter);
		conversationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the conversation by position, so the rows follow the sorted order of
				// conversationList.
				EMConversation conversation = adapter.getItem(position);
				String username = conversation.getUserName();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// Group conversations pass chatType 3 for a chat room and 2 otherwise, with the
				// conversation name as groupId. One-to-one conversations pass userId plus both
				// users.
				if (conversation.isGroup()) {
					if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
						intent.putExtra("chatType", 3);
					} else {
						intent.putExtra("chatType", 2);
					}
					intent.putExtra("groupId", username);
				} else {
					intent.putExtra("userId", username);
					intent.putExtra("from_user", app.user);
					// The adapter's user list comes from getConversationUsers, which fills it
					// asynchronously.
					intent.putExtra("to_user", adapter.getUserbyUserCode(username));
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Reloads each time the fragment is shown again.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while hidden; onHiddenChanged reloads once the fragment is shown.
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * Reloads the conversations; does nothing until the list is set up.
	 */
	public void refresh() {
		// adapter is set in onActivityCreated, so a call before then, such as an early
		// onHiddenChanged, returns here.
		if (adapter == null) {
			return;
		}
		conversationList.clear();
		// The list is rebuilt and shown first. The peer details are fetched afterwards to fill in
		// names and photos.
		conversationList.addAll(loadConversationsWithRecentChat());
		adapter.notifyDataSetChanged();
		getConversationUsers();
	}

	private List<EMConversation> loadConversationsWithRecentChat() {
		// This is the SDK's shared table. Synchronising on it keeps other threads from changing it
		// while its values are walked.
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				String username = conversation.getUserName();
				// Empty conversations are skipped, so every entry has a last message for the sort
				// below to read.
				if (conversation.getAllMessages().size() != 0 && !KEFU_USER.equals(username)
						&& !SYSTEM_USER.equals(username)) {
					list.add(conversation);
				}
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation con1, EMConversation con2) {
				long time1 = con1.getLastMessage().getMsgTime();
				long time2 = con2.getLastMessage().getMsgTime();
				// Sorts descending by last message time. For con1 at 100 and con2 at 200 the
				// result is 1, so con2 sorts first. Comparing directly avoids the overflow a long
				// subtraction cast to int could cause.
				return time1 == time2 ? 0 : (time2 > time1 ? 1 : -1);
			}
		});
		return list;
	}

	/**
	 * Asks the server for the nickname and photo of each conversation's peer.
	 */
	private void getConversationUsers() {
		// With no conversations there is nothing to ask for, so no request is sent.
		if (conversationList.isEmpty()) {
			return;
		}
		// Builds a comma-separated list of names, such as "a,b,c" for three conversations. Group
		// conversations add their group id too.
		StringBuilder sb = new StringBuilder();
		for (EMConversation conversation : conversationList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(conversation.getUserName());
		}
		// Posts the names together with the current session id.
		doHttpRequest(false, new NetWorkTask(0, "", NetInterface.host + "appUser_getUserInfosListByCode.action",
				new String[]{"user_codes", "sessionid"}, new String[]{sb.toString(), app.user.getSessionId()},
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Only status 1 updates the adapter. Any other status leaves names and
							// photos as they were.
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<User> users = new ArrayList<User>();
								for (int i = 0; i < rows.length(); i++) {
									JSONObject item = rows.getJSONObject(i);
									User u = new User();
									// getString throws if a key is missing, and the catch below
									// then drops the whole answer.
									u.setHeadShow(item.getString("photo"));
									u.setNickName(item.getString("user_nick"));
									u.setUserCode(item.getString("user_code"));
									users.add(u);
								}
								// Replaces the adapter's user list with this answer, then redraws
								// the rows.
								adapter.setUserList(users);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							// Bad JSON is only logged; the list keeps showing without peer
							// details.
							e.printStackTrace();
						}
					}

					// A failed request is ignored, and the rows stay as they are.
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}
}
