/*
 * Shows a group's members, lets the group's creator add members, and opens a one-to-one chat when
 * another member is tapped. The caller passes the group under "data2" and, optionally, the member
 * list under "data". When no list is passed, the group's member ids come from the chat SDK's local
 * cache or its server, and a user-info request turns those ids into member records for the
 * adapter. The adapter's list is the single source of truth: added members are appended to it, and
 * pressing back returns it to the caller as the result.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.GroupMemberAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberActivity extends BaseActivity
		implements OnClickListener, OnItemClickListener {

	/**
	 * Message code for the group fetched on the background thread; MyHandler matches it to pass
	 * that group's member ids on to loadGroupMemberInfo.
	 */
	private static final int MSG_GROUP_INFO = 0x7;

	/**
	 * Request code for AddGroupMemberActivity, checked again in onActivityResult to know that the
	 * returned extra is a list of added members.
	 */
	private static final int ADD_MEMBER_REQUESTCODE = 7;

	/**
	 * 成员数据
	 */
	private ArrayList<SimpleUserData> mMemberList;

	/**
	 * Holds the member list shown on screen; onBackPressed reads it back, so additions and loaded
	 * members reach the caller through it.
	 */
	private GroupMemberAdapter mAdapter;

	/**
	 * Created with the field initialisers on the main thread, so its messages and posted Runnables
	 * run there, which lets the background fetch touch views through it.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	private CommunityGroupItem mGroup;

	/**
	 * Built in initTitle and hidden by default; initAddMemberBtn shows it only for the group
	 * creator, so initTitle must have run before initView calls that method.
	 */
	private TextView mAddMemberTv;

	@Override
	protected void initTitle(CustomTitleBar mTitle) {
		TextView titleView = (TextView) LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		titleView.setText("群组成员");
		titleView.setTextColor(getResources().getColor(R.color.text_black));
		mTitle.setCenterView(titleView);

		View leftTitle = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		mTitle.setLeftView(leftTitle);
		// The back arrow goes through onBackPressed rather than finish, so the member list is also
		// returned when the user leaves this way.
		mTitle.setOnTitleListener(new TitleClickListener() {

			@Override
			public void onLeftClick(View paramView) {
				GroupMemberActivity.this.onBackPressed();
			}

			@Override
			public void onRightClick(View paramView) {
			}
		});

		mAddMemberTv = new TextView(this);
		mAddMemberTv.setText("添加成员");
		mAddMemberTv.setTextColor(0xff79231f);
		mAddMemberTv.setTextSize(14f);
		mAddMemberTv.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(
				ScreenUtils.dpToPxInt(this, 36), LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12), 0);
		mAddMemberTv.setLayoutParams(lp);
		mAddMemberTv.setVisibility(View.GONE);
		mTitle.setRightView(mAddMemberTv);
		mTitle.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_listview);

		String myIdStr = app.user.getId();
		boolean isGroupMaster = false;
		Intent data = getIntent();
		mGroup = (CommunityGroupItem) data.getSerializableExtra("data2");
		// The current user is the group master only when their id equals the group's creator id;
		// this flag decides whether the adapter and the add button offer master actions.
		isGroupMaster = mGroup.getCreator_id().equals(myIdStr);
		mMemberList = (ArrayList<SimpleUserData>) data
				.getSerializableExtra("data");
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// mMemberList may still be null here; the adapter is created first and filled later
		// through changeDataSource once the remote load finishes.
		mAdapter = new GroupMemberAdapter(this, mGroup, isGroupMaster,
				mMemberList);
		listView.setAdapter(mAdapter);

		if (isGroupMaster) {
			initAddMemberBtn();
		}

		// No member list passed in: load it from the chat server
		if (mMemberList == null) {
			initHXGroupData();
		}
	}

	private void initAddMemberBtn() {
		mAddMemberTv.setVisibility(View.VISIBLE);
		mAddMemberTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupMemberActivity.this,
						AddGroupMemberActivity.class);
				intent.putExtra("data", mGroup);
				// The result comes back in onActivityResult under ADD_MEMBER_REQUESTCODE with the
				// added users in the "data" extra.
				startActivityForResult(intent, ADD_MEMBER_REQUESTCODE);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results without RESULT_OK, such as a cancelled add screen, are ignored and leave the
		// list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_MEMBER_REQUESTCODE:
				ArrayList<SimpleUserData> addUserList = 
						(ArrayList<SimpleUserData>) data.getSerializableExtra("data");
				// New members are appended to the adapter's list, not mMemberList, so
				// onBackPressed later returns them along with the rest.
				mAdapter.addData(addUserList);
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The locally cached group is used when present. Otherwise it is fetched on a background
	 * thread, stored locally and handed to mHandler, so the member lookup and UI update run on the
	 * main thread. A failed fetch dismisses the dialog and says so.
	 */
	private void initHXGroupData() {
		showProcessDialog("正在加载中");
		final String groupId = mGroup.getEasemob_code();
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		if (group == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					MyLog.i("load data from hx  " + groupId);
					try {
						EMGroup returnGroup = EMGroupManager.getInstance()
								.getGroupFromServer(groupId);
						EMGroupManager.getInstance()
								.createOrUpdateLocalGroup(returnGroup);
						Message msg = mHandler.obtainMessage(MSG_GROUP_INFO,
								returnGroup);
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.post(new Runnable() {
							public void run() {
								dismissProcessDialog();
								showToast("加载失败");
							}
						});
					}
				}
			}).start();
		} else {
			// A cached group skips the thread and goes straight to the user-info request, still on
			// the main thread.
			loadGroupMemberInfo(group.getMembers());
		}
	}

	/**
	 * Turns chat-member ids into member records: it joins the ids into one comma-separated string,
	 * asks the server for their user info, and replaces the adapter's data with the reply. The
	 * loading dialog opened by initHXGroupData is closed on every path.
	 */
	private void loadGroupMemberInfo(List<String> memberList) {
		StringBuilder sb = new StringBuilder();
		for (String hxId : memberList) {
			sb.append(hxId).append(",");
		}
		// Removes the trailing separator: ids "a" and "b" build "a,b," and become "a,b". An empty
		// member list leaves "", where lastIndexOf returns -1, so nothing is deleted.
		int index = sb.lastIndexOf(",");
		if (index >= 0)
			sb.deleteCharAt(index);
		// With no ids there is nothing to ask for, so only the dialog is closed and the list stays
		// as it was.
		if (StringUtil.isBlank(sb.toString())) {
			dismissProcessDialog();
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_codes", sb.toString());
			MyLog.i("user code list ----- " + sb.toString());
			VolleyHttpClient client = new VolleyHttpClient(this);
			// The progress message is null because initHXGroupData already shows a dialog; each
			// callback closes that dialog itself.
			client.post(NetInterface.GET_USERINFOLIST_URL, params, null,
					new RequestListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onRequestSuccess(
								BaseResponseEntity response) {
							dismissProcessDialog();
							Gson gson = new Gson();
							// The member records come from the response's infos field, parsed as a
							// list of SimpleUserData.
							mMemberList = (ArrayList<SimpleUserData>) gson
									.fromJson(response.getInfos(),
											new TypeToken<ArrayList<SimpleUserData>>() {
											}.getType());
							// The loaded users are also registered with the application object
							// before the adapter shows them.
							App.getInstance().addUserList(mMemberList);
							mAdapter.changeDataSource(mMemberList);
						}

						@Override
						public void onRequestFail(int errorCode,
								String errorMsg) {
							dismissProcessDialog();
							showToast(errorMsg);
						}

						@Override
						public void onRequestError(int errorCode,
								String errorMsg) {
							dismissProcessDialog();
							showToast(errorMsg);
						}

						@Override
						public void onPreRequest() {

						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The adapter's current members go back to the caller as an OK result, including members
		// loaded here or added on the add screen.
		data.putExtra("data", mAdapter.getGroupMembers());
		setResult(Activity.RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SimpleUserData member = (SimpleUserData) parent.getAdapter().getItem(
				position);
		if (member != null) {
			User me = App.getInstance().user;
			// Tapping your own entry only shows a toast. User codes are compared without regard to
			// case.
			if (member.getUser_code().equalsIgnoreCase(me.getUserCode())) {
				showToast("别自言自语啦....");
			} else {
				// A User is built from the member's fields so the chat screen receives the same
				// kind of object for both sides as "from_user" and "to_user".
				User user = new User();
				user.setNickName(member.getNick_name());
				user.setUserCode(member.getUser_code());
				user.setPhone(member.getPhone());
				user.setHeadShow(member.getPhoto());
				user.setId(member.getId());
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", member.getUser_code());
				intent.putExtra("from_user", me);
				intent.putExtra("to_user", user);
				startActivity(intent);
			}
		}
	}

	/**
	 * Keeps only a weak reference to the activity, so a message still queued after the activity is
	 * finished does not keep it in memory; such a message is dropped when the reference is
	 * cleared.
	 */
	private static final class MyHandler extends Handler {

		private final WeakReference<GroupMemberActivity> mActivity;

		public MyHandler(GroupMemberActivity activity) {
			mActivity = new WeakReference<GroupMemberActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GroupMemberActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_GROUP_INFO:
					EMGroup groupInfo = (EMGroup) msg.obj;
					activity.loadGroupMemberInfo(groupInfo.getMembers());
					break;

				default:
					break;
				}
			}
		}
	}

}
