/*
 * Shows the profile screen for one community group: name, photo, description, join condition,
 * tags, creator, creation time, latest zone article, latest party and member avatars. onCreate
 * reads the group from the intent, fills the static views, then starts three loads in parallel:
 * the group's members from the Easemob chat server on a background thread, and the creator profile
 * and group detail over VolleyHttpClient. The chat result reaches the main thread through
 * MyHandler, which then posts the member codes back to the app server to fetch avatars.
 * isGroupMember, filled from the intent and the chat member list, decides whether the add button
 * opens chat or a join request, and whether the zone, party and member screens open.
 */
package com.pelmeto.liao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.ui.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.entity.UserInfoDetail;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.FlowLinearLayout;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 群资料界面
 * 
 */
@SuppressLint("CutPasteId")
public class GroupDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Group received from the caller under the "data" extra; it is forwarded unchanged to every
	 * child screen this activity opens.
	 */
	private CommunityGroupItem mGroup;

	private VolleyHttpClient mClient;
	/**
	 * 群组成员console
	 */
	private LinearLayout memberLinearView;

	private View mGroupPartyItem, mZoneFrame, mZoneArticleItem, mEmptyZoneMsgTv,
			mEmptyGroupActivityTv;
	private TextView mEditGroupTv;
	private ImageView mMasterIv;
	private TextView mMasterTv, mGroupTimeTv, mMemberCountTv;

	private User user;
	private ArrayList<SimpleUserData> mMemberList;
	private FlowLinearLayout mGroupTagLinear;
	/**
	 * Starts from the intent's flag and can only be switched to true later by initIsGroupMember;
	 * nothing here sets it back to false.
	 */
	private boolean isGroupMember;

	/**
	 * Request code for the member screen; it shares the value 7 with MSG_GROUP_INFO, but one is
	 * matched in onActivityResult and the other in Message.what, so they never meet.
	 */
	private final int GROUP_MEMBERS_REQUESTCODE = 7;

	private final static int MSG_GROUP_INFO = 7;

	private ProgressDialog progressDialog;

	/**
	 * Created during field initialization on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		// The caller must supply a CommunityGroupItem under "data", because the next line
		// dereferences it at once.
		mGroup = (CommunityGroupItem) getIntent().getSerializableExtra("data");
		isGroupMember = mGroup.isGroupMember();
		user = ((App) getApplication()).user;

		MyLog.i(" my ease_code  " + user.getUserCode());
		// initView must run first: initData and the request callbacks write into the views that
		// initView looks up.
		initView();
		initData();
	}

	private void initGroupTagView(CommunityGroupItem group) {
		// Full-width commas and enumeration commas are turned into ASCII commas before splitting,
		// e.g. "足球，篮球、,跑步" becomes "足球,篮球,,跑步", which splits into four pieces, and the empty one
		// is skipped below, leaving three tags.
		String[] tags = group.getTag().replace("，", ",").replace("、", ",")
				.split(",");
		int textRightPaddingPx = ScreenUtils.dpToPxInt(this, 10);
		int textTopPaddingPx = ScreenUtils.dpToPxInt(this, 4);
		int tagBottomMarginPx = ScreenUtils.dpToPxInt(this, 4);
		int tagRightMarginPx = ScreenUtils.dpToPxInt(this, 8);
		for (String tag : tags) {
			if (tag.length() == 0) {
				continue;
			}
			TextView tagView = new TextView(this);
			tagView.setText(tag);
			tagView.setTextColor(0xff222222);
			tagView.setPadding(textRightPaddingPx, textTopPaddingPx,
					textRightPaddingPx, textTopPaddingPx);
			tagView.setBackgroundColor(0xffe2e2e2);
			tagView.setTextSize(13f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(tagRightMarginPx, tagBottomMarginPx, 0, 0);
			tagView.setLayoutParams(lp);
			// Tags are appended without clearing the layout, so each call adds to whatever is
			// already shown.
			mGroupTagLinear.addView(tagView);
		}
	}

	public void refreshGroupView(EMGroup groupInfo) {
		// The count comes from the chat group's affiliations; onActivityResult later overwrites it
		// with the size of the list returned by the member screen.
		mMemberCountTv.setText("本群成员" + "   " + groupInfo.getAffiliationsCount());
		// The button only switches to the chat look here; a non-member keeps the layout's default
		// join look.
		if (isGroupMember) {
			((ImageView) findViewById(R.id.groupdetail_groupchat_iv))
					.setImageResource(R.drawable.talk);
			((TextView) findViewById(R.id.groupdetail_groupchat_tv))
					.setText("开  始  群  聊");
		}

	}

	public void initIsGroupMember(List<String> members) {
		for (String member : members) {
			// The user's code is lowercased before comparing, while member ids are compared as
			// they are; the first match stops the loop.
			if (user.getUserCode().toLowerCase().equals(member)) {
				isGroupMember = true;
				break;
			}
		}
	}

	private void initData() {
		// The client must exist before the three loaders below, and loadGroupMemberInfo reuses it
		// later from the handler.
		mClient = new VolleyHttpClient(this);
		// Only the group's creator sees the edit entry; for everyone else it keeps its layout
		// visibility and has no listener.
		if (mGroup.getCreator_id().equals(user.getId())) {
			mEditGroupTv.setVisibility(View.VISIBLE);
			mEditGroupTv.setOnClickListener(this);
		}

		initHXGroupData();
		initGroupMasterData();
		initGroupDetailData();
	}

	private void initHXGroupData() {
		final String groupId = mGroup.getEasemob_code();
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		// 本地有群数据
		if (group != null && group.getAffiliationsCount() > 0) {
			initIsGroupMember(group.getMembers());
			refreshGroupView(group);
			MyLog.i("local no  group info ----------");
		}
		// The dialog is dismissed either by MyHandler after a successful fetch or by the runnable
		// posted in the catch block.
		showProcessDialog("正在加载中");
		// 去服务器获取群成员数据
		new Thread(new Runnable() {

			public void run() {
				MyLog.i("load data from hx  " + groupId);
				try {
					// The fetch blocks, which is why it runs on its own thread; the result is
					// saved locally so the next visit takes the cached path above.
					EMGroup returnGroup = EMGroupManager.getInstance()
							.getGroupFromServer(groupId);
					// 保存群聊数据到db
					EMGroupManager.getInstance().createOrUpdateLocalGroup(
							returnGroup);

					MyLog.i("receive data from hx  " + groupId);
					// The group travels as Message.obj so that view updates happen in MyHandler on
					// the main thread, not on this worker thread.
					Message msg = mHandler.obtainMessage(MSG_GROUP_INFO,
							returnGroup);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// 获取成员信息失败
					e.printStackTrace();
					// On failure only the dialog is closed; the count, button and member row keep
					// whatever the cached group put there.
					mHandler.post(new Runnable() {
						public void run() {
							dismissProcessDialog();
						}
					});

				}
			}
		}).start();
	}

	private void loadGroupMemberInfo(List<String> memberList) {
		if (memberList != null) {
			StringBuilder sb = new StringBuilder();
			// Member ids are joined with commas and the final comma is removed, e.g. ["a","b"]
			// builds "a,b," and deleting the last comma gives "a,b". An empty list leaves "" with
			// index -1, and the request is still sent.
			for (String hxId : memberList) {
				sb.append(hxId).append(",");
			}
			int index = sb.lastIndexOf(",");
			if (index >= 0) {
				sb.deleteCharAt(index);
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_codes", sb.toString());
			MyLog.i("user code list ----- " + sb.toString());
			mClient.post(NetInterface.GET_USERINFOLIST_URL, params, null, new RequestListener() {

				@Override
				public void onRequestSuccess(BaseResponseEntity response) {
					Gson gson = new Gson();
					// The returned list replaces mMemberList and is also passed to the App cache
					// before the avatar row is rebuilt.
					mMemberList = gson.fromJson(response.getInfos(),
							new TypeToken<ArrayList<SimpleUserData>>() {
							}.getType());
					App.getInstance().addUserList(mMemberList);
					initGroupMemberView();
				}

				// Failures and errors are silent here, so the avatar row keeps its previous
				// contents.
				@Override
				public void onRequestFail(int code, String msg) {
				}

				@Override
				public void onRequestError(int code, String msg) {
				}

				@Override
				public void onPreRequest() {
				}

			});

		}

	}

	private void initGroupMemberView() {
		if (mMemberList != null) {
			// The row is cleared first because this runs again when the member screen returns an
			// updated list.
			memberLinearView.removeAllViews();
			int photoSizePx = ScreenUtils.dpToPxInt(this, 39);
			int marginPx = ScreenUtils.dpToPxInt(this, 10);
			int memberSize = mMemberList.size();
			// At most the first five members get an avatar; a sixth image from a fixed drawable
			// URI is always appended after them, so the row holds up to six views.
			for (int i = 0; i < memberSize && i < 5; i++) {
				SimpleUserData userData = mMemberList.get(i);
				initMemberHeadImage(userData.getPhoto(), photoSizePx, marginPx);
			}
			initMemberHeadImage("drawable://2130837520", photoSizePx,
					marginPx);
		}
	}

	private void initMemberHeadImage(String imageUrl, int photoSizePx,
			int marginPx) {
		// Each avatar is a 39dp square with a 10dp left margin, giving even spacing from the row's
		// start.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				photoSizePx, photoSizePx);
		lp.setMargins(marginPx, 0, 0, 0);
		CircleImageView circleIv = new CircleImageView(this);
		circleIv.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(imageUrl, circleIv);
		memberLinearView.addView(circleIv);
	}

	private void initGroupDetailData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The server identifies the group by its app id here, not by the Easemob code used for the
		// chat calls.
		params.put("group_id", mGroup.getId());
		mClient.post(NetInterface.GROUP_DETAIL_URL, params, "正在加载中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				CommunityGroupItem item = gson.fromJson(response.getInfos(),
						CommunityGroupItem.class);
				initGroupTagView(item);
				mGroupTimeTv.setText(item.getCreate_time());

				ArrayList<GroupArticle> articleList = gson.fromJson(
						response.getArticle(),
						new TypeToken<ArrayList<GroupArticle>>() {
						}.getType());
				// Only the newest entry of each list is shown; an empty list shows the placeholder
				// text instead.
				if (!articleList.isEmpty()) {
					GroupArticle article = articleList.get(0);
					initGroupArticleItem(article);
				} else {
					mEmptyZoneMsgTv.setVisibility(View.VISIBLE);
					// The zone frame gets its click listener in both branches, so it stays
					// tappable even without an article.
					mZoneFrame.setOnClickListener(GroupDetailActivity.this);
				}
				ArrayList<GroupArticle> partyList = gson.fromJson(
						response.getActivity(),
						new TypeToken<ArrayList<GroupArticle>>() {
						}.getType());
				if (!partyList.isEmpty()) {
					GroupArticle party = partyList.get(0);
					initGroupPartyItem(party);
				} else {
					// With no party the party item never gets a click listener, so there is
					// nothing to tap.
					mEmptyGroupActivityTv.setVisibility(View.VISIBLE);
				}
			}

			private void initGroupPartyItem(GroupArticle party) {
				mGroupPartyItem.setVisibility(View.VISIBLE);
				TextView titleTv = (TextView) mGroupPartyItem.findViewById(R.id.groupdetail_activity_name_tv);
				TextView timeTv = (TextView) mGroupPartyItem.findViewById(R.id.groupdetail_activity_time_tv);
				TextView addressTv = (TextView) mGroupPartyItem.findViewById(R.id.groupdetail_activity_address_tv);
				titleTv.setText(party.getTitle());
				addressTv.setText("地址："+party.getAddress());
				// The server time is parsed with this pattern and shown as month and day; if
				// parsing fails the exception is caught and the time view keeps its layout text.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sdf.parse(party.getTime());
					timeTv.setText(new SimpleDateFormat("MM月dd日").format(date));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mGroupPartyItem.setOnClickListener(GroupDetailActivity.this);
			}

			private void initGroupArticleItem(GroupArticle article) {
				mEmptyZoneMsgTv.setVisibility(View.GONE);
				mZoneArticleItem.setVisibility(View.VISIBLE);

				TextView titleTv = (TextView) mZoneArticleItem
						.findViewById(R.id.groupdetail_zone_info_tv);
				TextView timeTv = (TextView) mZoneArticleItem
						.findViewById(R.id.groupdetail_zone_time_tv);
				ImageView headIv = (ImageView) mZoneArticleItem
						.findViewById(R.id.groupdetail_zone_head_iv);
				titleTv.setText(article.getTitle());
				ImageLoader.getInstance().displayImage(article.getPhoto(),
						headIv);
				timeTv.setText(DateUtils.parseStrToDateFormat(article
						.getCreate_time()));
				mZoneFrame.setOnClickListener(GroupDetailActivity.this);
			}

			@Override
			public void onRequestFail(int code, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestError(int code, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onPreRequest() {
			}
		});
	}

	private void initGroupMasterData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", mGroup.getCreator_id());
		params.put("sessionid", "0");
		mClient.post(NetInterface.GET_USER_INFO_URL, params, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						Gson gson = new Gson();
						UserInfoDetail userInfo = gson.fromJson(
								response.getInfos(), UserInfoDetail.class);
						ImageLoader.getInstance().displayImage(
								userInfo.getPhoto(), mMasterIv);
						// The nickname is shown when present; otherwise the account name is used.
						String s = StringUtil.isEmpty(userInfo.getUser_nick()) ? userInfo
								.getUser_name() : userInfo.getUser_nick();
						mMasterTv.setText(s);
					}

					@Override
					public void onRequestFail(int code, String msg) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestError(int code, String msg) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onPreRequest() {
					}
				});
	}

	private void initView() {

		mEditGroupTv = (TextView) findViewById(R.id.groupdetail_edit_tv);
		findViewById(R.id.groupdetail_back_linear).setOnClickListener(this);
		findViewById(R.id.groupdetail_add_linear).setOnClickListener(this);

		findViewById(R.id.groupdetail_member_linear).setOnClickListener(this);
		memberLinearView = (LinearLayout) findViewById(R.id.groupdetail_member_list);
		memberLinearView.setOnClickListener(this);
		mGroupPartyItem = findViewById(R.id.groupdetail_party_relative);
		mZoneFrame = findViewById(R.id.groupdetail_zone_frame);
		mZoneArticleItem = findViewById(R.id.groupdetail_zone_relative);
		mEmptyZoneMsgTv = findViewById(R.id.groupdetail_empty_msg_tv);
		mEmptyGroupActivityTv = findViewById(R.id.groupdetail_empty_activity_tv);

		ImageView groupHeadIv = (ImageView) findViewById(R.id.groupdetail_image_iv);
		TextView groupNameTv = (TextView) findViewById(R.id.groupdetail_name_tv);
		TextView groupDetailTv = (TextView) findViewById(R.id.groupdetail_intro_tv);
		TextView groupConditionTv = (TextView) findViewById(R.id.groupdetail_add_condition_tv);

		mMasterIv = (ImageView) findViewById(R.id.groupdetail_master_iv);
		mMasterTv = (TextView) findViewById(R.id.groupdetail_master_tv);

		mGroupTimeTv = (TextView) findViewById(R.id.groupdetail_time_tv);
		mMemberCountTv = (TextView) findViewById(R.id.groupdetail_member_count_tv);

		mGroupTagLinear = (FlowLinearLayout) findViewById(R.id.groupdetail_tag_linear);

		// 群头像

		ImageLoader.getInstance().displayImage(mGroup.getPhoto(), groupHeadIv);

		groupHeadIv.setOnClickListener(this);
		// 群名称
		groupNameTv.setText(mGroup.getName());
		groupDetailTv.setText(mGroup.getDescr());
		// Line breaks in the join condition become five spaces so the text reads as one line in
		// its view.
		String groupCondition = mGroup.getCondition().replace("\n", "     ");
		groupConditionTv.setText(groupCondition);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupdetail_add_linear:
			// Members go straight to the group chat; non-members are sent to the join request
			// form.
			if (isGroupMember) {
				startGroupChatActivity();
			} else {
				startJoinGroupActivity();
			}

			break;
		case R.id.groupdetail_image_iv:
			startGroupHeadImageActivity();
			break;
		case R.id.groupdetail_back_linear:
			finish();
			break;
		case R.id.groupdetail_edit_tv:
			startChangeGroupInfoActivity();
			break;
		// The header row and the avatar row both open the same member screen.
		case R.id.groupdetail_member_linear:
		case R.id.groupdetail_member_list:
			startGroupMemberActivity();
			break;
		case R.id.groupdetail_zone_frame:
			startGroupZoneActivity();
			break;
		case R.id.groupdetail_party_relative:
			startGroupPartyActivity();
		default:
			break;
		}
	}

	/**
	 * 跳转到群聊大图
	 */
	private void startGroupHeadImageActivity() {
		// A blank photo URL opens nothing, since there is no image to enlarge.
		if (!StringUtil.isBlank(mGroup.getPhoto())) {
			Intent intent = new Intent(this, LargeImageActivity.class);
			intent.putExtra("image", mGroup.getPhoto());
			startActivity(intent);
		}
	}

	/**
	 * 开始群聊
	 */
	private void startGroupChatActivity() {
		// 进入群聊
		if (mGroup != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			// it is group chat
			intent.putExtra("data", mGroup);
			intent.putExtra("from_user", user);
			intent.putExtra("groupId", mGroup.getEasemob_code());
			intent.putExtra("chatType", 2);
			startActivity(intent);
		}
	}

	/**
	 * 修改群资料信息
	 */
	private void startChangeGroupInfoActivity() {
		// The label strings are read by ChangeGroupInfoActivity; it is started without a request
		// code, so edits made there don't update this screen.
		Intent intent = new Intent(this, ChangeGroupInfoActivity.class);
		intent.putExtra("title", "编辑群组资料");
		intent.putExtra("button", "保存群组信息");
		intent.putExtra("info", "选择群组头像");
		intent.putExtra("hint", "填写群名称");
		intent.putExtra("hint2", "填写群标签 (多个标签以 , 分隔)");
		intent.putExtra("hint3", "填写加群条件");
		intent.putExtra("data", mGroup);
		startActivity(intent);
	}

	/**
	 * 查看群空间
	 */
	private void startGroupZoneActivity() {
		// The zone, party and member screens are all gated on the same membership flag, with the
		// same toast for outsiders.
		if (!isGroupMember) {
			Toast.makeText(getApplicationContext(), "请先加入该群",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(
					GroupDetailActivity.this,
					GroupZoneActivity.class);
			intent.putExtra("data", mGroup);
			startActivity(intent);
		}
	}

	private void startGroupPartyActivity() {
		if (!isGroupMember) {
			Toast.makeText(getApplicationContext(), "请先加入该群",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(
					GroupDetailActivity.this,
					GroupPartyActivity.class);
			intent.putExtra("data", mGroup);
			startActivity(intent);
		}		
	}
	/**
	 * 特定群成员界面
	 */
	private void startGroupMemberActivity() {
		if (!isGroupMember) {
			Toast.makeText(getApplicationContext(), "请先加入该群",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, GroupMemberActivity.class);
			// mMemberList is still null if the avatar request has not finished or failed, and the
			// member screen receives that as is.
			intent.putExtra("data", mMemberList);
			intent.putExtra("data2", mGroup);
			// Started for a result so that removals or changes made there can refresh this
			// screen's avatars and count.
			startActivityForResult(intent, GROUP_MEMBERS_REQUESTCODE);
		}
	}

	/**
	 * 加入群申请界面
	 */
	private void startJoinGroupActivity() {
		Intent intent = new Intent(this, SubmitInfoActivity.class);
		intent.putExtra("title", "申请验证");
		intent.putExtra("info", "加群理由");
		intent.putExtra("hint", "请确保自己符合加群条件，再说说加群理由");
		intent.putExtra("data", mGroup);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed returns leave the current list and count untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The member list opened by startGroupMemberActivity.
			case GROUP_MEMBERS_REQUESTCODE:
				mMemberList = (ArrayList<SimpleUserData>) data
						.getSerializableExtra("data");
				initGroupMemberView();
				// The count now follows the returned list's size rather than the chat server's
				// affiliation count.
				mMemberCountTv.setText("本群成员" + "   " + mMemberList.size());
				break;

			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages and runnables so MyHandler does not update views of an activity
		// that is being destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void showProcessDialog(String msg) {
		// The dialog is created once and reused on later calls; an empty message falls back to the
		// default loading text.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);

		if (!TextUtils.isEmpty(msg))
			progressDialog.setMessage(msg);
		else
			progressDialog.setMessage("正在加载...");

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProcessDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Static with a weak reference so queued messages do not keep the activity alive; if it has
	 * already been collected, the message is ignored.
	 */
	private static final class MyHandler extends Handler {
		private final WeakReference<GroupDetailActivity> mActivity;

		public MyHandler(GroupDetailActivity activity) {
			mActivity = new WeakReference<GroupDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GroupDetailActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				// Order matters: membership is updated before refreshGroupView, which reads
				// isGroupMember to pick the button look, and the dialog closes only after the
				// avatar request has been sent.
				case MSG_GROUP_INFO:
					final EMGroup groupInfo = (EMGroup) msg.obj;
					activity.initIsGroupMember(groupInfo.getMembers());
					activity.refreshGroupView(groupInfo);
					activity.loadGroupMemberInfo(groupInfo.getMembers());
					activity.dismissProcessDialog();
					break;
				default:
					break;
				}
			}
		}
	}

}
