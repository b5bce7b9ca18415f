/*
 * Shows the user's contacts under a header that holds an add-friend entry and a new-friend
 * notification entry with an unread dot. Once the activity exists, the header and adapter are
 * attached to the list and the friend list is posted to the server. On success, the adapter gets
 * the parsed contacts and the same list is stored in App. The dot follows the static
 * MeFragment.SHOW_CONTRACT_REDPOINT flag: opening the notification screen clears it, and a
 * RESULT_OK from that screen reloads the list. Tapping a contact builds a User for the peer and
 * opens a chat with them.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AddContractActivity;
import com.pelmeto.liao.activity.NewFriendsMsgActivity;
import com.pelmeto.liao.adapter.MyFriendListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Contract;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录好友
 */
public class FriendListFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private View mFriendListHeader;
	private View mUnReadPoint;

	/**
	 * Request code that lets onActivityResult recognise the return from NewFriendsMsgActivity.
	 */
	private final int NEW_FRIEND_MSG = 7;

	private View mNotificationHeaderView;
	private MyFriendListAdapter mFriendAdapter;
	/**
	 * Last value passed to onHiddenChanged; it starts false, so a fragment that was never hidden
	 * refreshes the dot in onResume.
	 */
	private boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden){
			refreshNotificationRedPoint();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skips the refresh while hidden; onHiddenChanged does it when the fragment is shown
		// again.
		if (!hidden){
			refreshNotificationRedPoint();
		}
	}
	
	/**
	 * mUnReadPoint is only assigned in onActivityCreated, so this must not run earlier.
	 */
	private void refreshNotificationRedPoint(){
		if (MeFragment.SHOW_CONTRACT_REDPOINT){
			mUnReadPoint.setVisibility(View.VISIBLE);
		}else {
			mUnReadPoint.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_friend_list, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) getView().findViewById(
				R.id.fragment_friend_listview);
		mFriendListHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_contract_friend_header, null);
		mUnReadPoint = mFriendListHeader.findViewById(R.id.unread_msg_redpoint);
		mFriendListHeader.findViewById(R.id.header_add_friend)
				.setOnClickListener(this);
		mNotificationHeaderView = mFriendListHeader
				.findViewById(R.id.notification_relative);
		mNotificationHeaderView.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require; it also
		// takes position 0, so item positions are shifted by one.
		listView.addHeaderView(mFriendListHeader);
		mFriendAdapter = new MyFriendListAdapter(getActivity());
		listView.setAdapter(mFriendAdapter);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		User user = App.getInstance().user;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", user.getId());
		// Lower-cased here and again for the chat userId below, so both use the same form of the
		// code.
		params.put("easemob_code", user.getUserCode().toLowerCase());
		VolleyHttpClient httpClient = new VolleyHttpClient(getActivity());
		httpClient.post(NetInterface.FRIEND_LIST_URL, params, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity baseResponseEntity) {
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds Contract
						// objects rather than maps.
						ArrayList<Contract> contractList = gson.fromJson(
								baseResponseEntity.getList(),
								new TypeToken<ArrayList<Contract>>() {
								}.getType());
						mFriendAdapter.changeDataSource(contractList);
						// Keeps a shared copy in App beside the adapter's data.
						App.getInstance().setContractList(contractList);
					}

					@Override
					public void onRequestFail(int errorCode, String errorInfo) {
						showToast(errorInfo);
					}

					@Override
					public void onRequestError(int errorCode, String errorInfo) {
						showToast(errorInfo);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_add_friend:
			startAddFriendActivity();
			break;
		case R.id.notification_relative:
			startNotificationMessageActiviy();
			break;
		default:
			break;
		}
	}
	

	/**
	 * 加载新的朋友消息
	 */
	private void startNotificationMessageActiviy() {
		// The flags are cleared before the screen opens, so the dot is already hidden when
		// onResume runs on return.
		MeFragment.SHOW_CONTRACT_REDPOINT = false;
		MeFragment.HAS_READ_CONTRACT_MSG = true;
		Intent intent = new Intent(getActivity(), NewFriendsMsgActivity.class);
		startActivityForResult(intent, NEW_FRIEND_MSG);
	}

	/**
	 * 加载添加朋友页面
	 */
	private void startAddFriendActivity() {
		Intent intent = new Intent(getActivity(), AddContractActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the notification screen triggers a reload; cancels leave the
		// current list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case NEW_FRIEND_MSG:
				initData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent's adapter wraps the friend adapter with the header, and the header's item is
		// null, so tapping the header is ignored by the null check.
		Contract contract = (Contract) parent.getAdapter().getItem(position);
		if (contract != null) {
			App app = (App) getActivity().getApplication();
			User toUser = new User();
			toUser.setId(contract.getUser_id());
			toUser.setNickName(contract.getNick_name());
			toUser.setUserCode(contract.getEasemob_code());
			toUser.setPhone(contract.getPhoto());
			toUser.setHeadShow(contract.getPhoto());
			Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
			chatIntent.putExtra("chatType", 1);
			chatIntent.putExtra("userId", contract.getEasemob_code().toLowerCase());
			chatIntent.putExtra("from_user", app.user);
			chatIntent.putExtra("to_user", toUser);
			startActivity(chatIntent);
		}

	}
}
