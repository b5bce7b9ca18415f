/*
 * Shows a three-tab message screen: a business tab, a chat tab and a system tab, switched from the
 * title bar by select1 to select3, each of which makes one of ye_wu_ll, zi_xun_ll or xi_tong_ll
 * visible. The business tab has three sub-tabs whose lists are fetched over HTTP with
 * doHttpRequest and rendered from raw JSONObject rows by the inner adapters. The chat tab lists
 * chat SDK conversations sorted newest first, and the server is asked for each peer's user info.
 * The system tab lists server-pushed messages. A conversation named "system" and a fixed
 * service-account conversation are taken out of that list; they feed the three red dots and the
 * service header row. A broadcast receiver, registered in initData and unregistered in onDestroy,
 * reloads the visible tab or calls refresh when messages arrive.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DensityUtil;
import com.easemob.util.EMLog;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.talvalia.until.TimeDistanceUntil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.MessageType;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息整合 包含3个Tab：业务、消息、系统
 * 
 */
public class MyMessageActivity extends BaseActivity {


	/**
	 * Used only as the log tag when getMessageDigest meets an unknown message type.
	 */
	private final String tag = "MyMessageActivity";
	/**
	 * Header row views for the service conversation; loadConversationsWithRecentChat writes to
	 * them, so they must be found in initData before it runs.
	 */
	ImageView ke_fu_badge;
	TextView kefu_last_message;
	TextView kefu_time;
	/**
	 * Assigned only by loadConversationsWithRecentChat when a conversation with the matching name
	 * exists; both stay null until then and are never set back to null.
	 */
	EMConversation kefu_conv;
	EMConversation sys_conv;

	/**
	 * The three top-level tab containers; after any tab click exactly one of them is VISIBLE.
	 */
	LinearLayout ye_wu_ll,zi_xun_ll,xi_tong_ll;
	
	RelativeLayout top_tab_rl1, top_tab_rl2, top_tab_rl3;
	TextView top_tab_tv1, top_tab_tv2, top_tab_tv3;
	ImageView tab_tip1, tab_tip2, tab_tip3; // 选中项的指示
	
	/**
	 * red_tip marks unread chat messages, red_tip2 unread non-system messages in sys_conv, and
	 * red_tip3 unread system messages plus unread service messages; refresh sets all three.
	 */
	ImageView red_tip,red_tip2,red_tip3;
	/**
	 * One list per business sub-tab; yewuTadOnclick shows one and hides the other two.
	 */
	ListView xu_qiu_lv,jie_shou_lv,fa_bu_lv;
	ListView conversation_lv;
	ListView message_lv;
	
	
	
	private ChatAllHistoryAdapter adapter;
	private MessageAdapter messageAdapter;
	/**
	 * The same list object is handed to ChatAllHistoryAdapter, so refresh clears and refills it in
	 * place rather than replacing it, which keeps the adapter looking at current data.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private List<JSONObject> messageList = new ArrayList<JSONObject>();
	
	XuQiuAdapter xuQiuAdapter;
	JieShouAdapter jieShouAdapter;
	WoFaBuAdapter woFaBuAdapter;
	
	private TextView select1, select2, select3;
	
	
	/**
	 * The receiver compares an incoming action against these exact strings, so senders must
	 * broadcast the same values.
	 */
	public static final String REC_SYS_MSG_ACTION = "com.pelmeto.liao.fragment.MyMessageActivity.REC_SYS_MSG_ACTION"; 
	public static final String REC_XUQIU_COMING_MSG_ACTION = "com.pelmeto.liao.fragment.MyMessageActivity.REC_XUQIU_COMING_MSG_ACTION";
	public static final String REC_CHAT_MSG_ACTION = "com.pelmeto.liao.activity.MyMessageActivity.REC_CHAT_MSG_ACTION";
	
	
	IntentFilter filter;
	
	/**
	 * When true, initData switches the business tab to its third sub-tab after the first one has
	 * been loaded.
	 */
	boolean jump_my = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the flag is already set when initData checks it.
		jump_my = getIntent().getBooleanExtra("jump_my", false);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Custom title layout holding the back button, the three tab labels and their red dots; it
		// is handed to the title bar at the end of this method.
		RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title_select, null);
		
		red_tip=(ImageView) home.findViewById(R.id.red_tip);
		red_tip2=(ImageView) home.findViewById(R.id.red_tip2);
		red_tip3=(ImageView) home.findViewById(R.id.red_tip3);
		LinearLayout layout_back = (LinearLayout) home.findViewById(R.id.layout_back);
		layout_back.setVisibility(View.VISIBLE);
		layout_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyMessageActivity.this.onBackPressed();
			}
		});
		select1 = (TextView) home.findViewById(R.id.select1);
		select2 = (TextView) home.findViewById(R.id.select2);
		select3 = (TextView) home.findViewById(R.id.select3);
		select1.setText("业务");
		select2.setText("消息");
		select3.setText("系统");
		select1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing, so read-marking and
				// refresh run only when the tab actually changes.
				if (!select1.isSelected()) {
					select1.setSelected(true);
					select1.setTextColor(getResources().getColor(R.color.text_white));
					select2.setSelected(false);
					select2.setTextColor(getResources().getColor(R.color.text_brown));
					select3.setSelected(false);
					select3.setTextColor(getResources().getColor(R.color.text_brown));
					
					ye_wu_ll.setVisibility(View.VISIBLE);
					zi_xun_ll.setVisibility(View.GONE);
					xi_tong_ll.setVisibility(View.GONE);
					//获取未读需求消息，标记成已读
					if(sys_conv!=null)
					{
						// Marks as read every message in the system conversation whose msg_type is
						// not SYSTEM_MESSAGE, which are the ones counted for red_tip2; if reading
						// the attribute throws, that message is left unread and the loop goes on.
						for (int i=0;i<sys_conv.getMsgCount();i++)
						{
							EMMessage msg= sys_conv.getMessage(i,false); 
							try {
								int msg_type=msg.getIntAttribute("msg_type");
								if(msg_type!=MessageType.SYSTEM_MESSAGE)
								{
									sys_conv.markMessageAsRead(msg.getMsgId());
								}
							} catch (EaseMobException e1) {
								e1.printStackTrace();
							}
						}
					}
					// Recounts the red dots so red_tip2 clears now that those messages are read.
					refresh();
				}
			}
		});

		select2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unlike the other two tabs, switching here marks nothing read and does not
				// refresh.
				if (!select2.isSelected()) {
					select1.setSelected(false);
					select1.setTextColor(getResources().getColor(R.color.text_brown));
					select2.setSelected(true);
					select2.setTextColor(getResources().getColor(R.color.text_white));
					select3.setSelected(false);
					select3.setTextColor(getResources().getColor(R.color.text_brown));
					
					ye_wu_ll.setVisibility(View.GONE);
					zi_xun_ll.setVisibility(View.VISIBLE);
					xi_tong_ll.setVisibility(View.GONE);
					
				}
			}
		});

		select3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!select3.isSelected()) {
					select1.setSelected(false);
					select1.setTextColor(getResources().getColor(R.color.text_brown));
					select2.setSelected(false);
					select2.setTextColor(getResources().getColor(R.color.text_brown));
					select3.setSelected(true);
					select3.setTextColor(getResources().getColor(R.color.text_white));
					
					ye_wu_ll.setVisibility(View.GONE);
					zi_xun_ll.setVisibility(View.GONE);
					xi_tong_ll.setVisibility(View.VISIBLE);
					
					//获取未读系统消息，标记成已读
					if(sys_conv!=null)
					{
						// Mirror of the business tab loop: only messages whose msg_type equals
						// SYSTEM_MESSAGE are marked read, which clears their part of red_tip3.
						for (int i=0;i<sys_conv.getMsgCount();i++)
						{
							EMMessage msg= sys_conv.getMessage(i,false); 
						
							try {
								int msg_type=msg.getIntAttribute("msg_type");
								if(msg_type==MessageType.SYSTEM_MESSAGE)
								{
									sys_conv.markMessageAsRead(msg.getMsgId());
								}
							} catch (EaseMobException e1) {
								e1.printStackTrace();
							}
						}
					}					
					refresh();
				}
			}
		});
		
		// Business starts selected, so its click handler's guard ignores a first tap on it.
		select1.setSelected(true);
		select1.setTextColor(getResources().getColor(R.color.text_white));
		
		// The search icon in the shared title layout is not used on this screen.
		ImageView ivAdd = (ImageView) home.findViewById(R.id.search);
		ivAdd.setVisibility(View.GONE);
		titleBar.setContentView(home);
	}
	
	@Override
	protected void initView(RelativeLayout mContentView) {
		// Sets the content layout first, because every findViewById below searches it.
		setMyContentView(R.layout.activity_my_message);
		/**
		 * top_tab_rl1 需求
		 * top_tab_rl2 接受
		 * top_tab_rl3 我发布
		 */
		ye_wu_ll=(LinearLayout) findViewById(R.id.ye_wu_ll);
		zi_xun_ll=(LinearLayout) findViewById(R.id.zi_xun_ll);
		xi_tong_ll=(LinearLayout) findViewById(R.id.xi_tong_ll);
		
		
		
		
		// Sub-tab views are searched inside ye_wu_ll because they belong to the business
		// container.
		top_tab_rl1 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl1);
		top_tab_rl2 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl2);
		top_tab_rl3 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl3);

		top_tab_tv1 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv1);
		top_tab_tv2 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv2);
		top_tab_tv3 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv3);

		tab_tip1 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip1);
		tab_tip2 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip2);
		tab_tip3 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip3);
		top_tab_rl1.setOnClickListener(yewuTadOnclick);
		top_tab_rl2.setOnClickListener(yewuTadOnclick);
		top_tab_rl3.setOnClickListener(yewuTadOnclick);
		
		xu_qiu_lv=(ListView) ye_wu_ll.findViewById(R.id.xu_qiu_lv);
		xuQiuAdapter = new XuQiuAdapter();
		xu_qiu_lv.setAdapter(xuQiuAdapter);
		
		jie_shou_lv=(ListView) ye_wu_ll.findViewById(R.id.jie_shou_lv);
		jieShouAdapter = new JieShouAdapter();
		jie_shou_lv.setAdapter(jieShouAdapter);
		
		fa_bu_lv=(ListView) ye_wu_ll.findViewById(R.id.fa_bu_lv);
		woFaBuAdapter = new WoFaBuAdapter();
		fa_bu_lv.setAdapter(woFaBuAdapter);
		// Only the "my posts" list gets an item click listener; the other two lists act only
		// through the buttons inside each row.
		fa_bu_lv.setOnItemClickListener(woFaBuAdapter);
		
		// Runs the first sub-tab branch by hand to set its colours and visibility and to fire the
		// first getXuQiuList request.
		yewuTadOnclick.onClick(top_tab_rl1);
		conversation_lv=(ListView) findViewById(R.id.conversation_lv);
		message_lv= (ListView) findViewById(R.id.message_lv);
		// Called last because it uses conversation_lv and message_lv, which are found just above.
		initData();
	}

 

	public void initData()
	{
		
		
		
		/**
		 * 环信聊天部分
		 */
		View gray_header = LayoutInflater.from(this).inflate(
				R.layout.header_lv_gray_top_view, null, false);
		// The header goes in before setAdapter. Because of it, adapter items sit at list position
		// 1 onward, which is why click and context-menu code subtract one.
		conversation_lv.addHeaderView(gray_header, null, false);
		adapter = new ChatAllHistoryAdapter(this, 1, conversationList);
		
		conversation_lv.setAdapter(adapter);
		// Looked up once and captured by the click listener below.
		final String cantChatWithYourself = getResources().getString(R.string.Cant_chat_with_yourself);
		conversation_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is the grey header, which has no adapter item.
				if(position<1)
				{
					return;
				}
				// For example, a tap on list position 3 opens adapter item 2.
				EMConversation conversation = adapter.getItem(position-1);
				String username = conversation.getUserName();
				// A conversation with the logged-in user's own name shows a toast instead of
				// opening a chat.
				if (username.equals(DemoApplication.getInstance().getUserName()))
					Toast.makeText(MyMessageActivity.this, cantChatWithYourself, Toast.LENGTH_SHORT).show();
				else {
					// 进入聊天页面
					Intent intent = new Intent(MyMessageActivity.this, ChatActivity.class);
					// chatType 3 marks a chat room and 2 a group; both pass the conversation name
					// as groupId.
					if (conversation.isGroup()) {
						if (conversation.getType() == EMConversationType.ChatRoom) {
							// 聊天室
							intent.putExtra("chatType", 3);
							intent.putExtra("groupId", username);
						} else {
							// 群聊
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", username);
						}
					} else {
						// A one-to-one chat also carries both User objects; the peer comes from
						// the user list that getZiXunConversations loaded into the adapter.
						intent.putExtra("userId", username);
						intent.putExtra("from_user", app.user);
						
						User toUser= adapter.getUserbyUserCode(username);
						intent.putExtra("to_user", toUser);
					}
					startActivity(intent);
				}

			}
		});
		// 注册上下文菜单
		registerForContextMenu(conversation_lv);
		
		/**
		 * 求购系统消息部分
		 */
		
		View msg_headr=LayoutInflater.from(this).inflate(R.layout.header_message_lv, null,false);
		// The service header opens KefuChatActivity with a User built on the spot. Its code
		// matches the one loadConversationsWithRecentChat (case-insensitively) takes out of the
		// normal list.
		LinearLayout kefu_ll=(LinearLayout) msg_headr.findViewById(R.id.kefu_ll);
		kefu_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				User kefu=new User();
				kefu.setNickName("客服");
				kefu.setUserCode("xcus2016060754546");
				kefu.setHeadShow(MyDataConfig.DEFAULT_PIC_URL);
				Intent intent = new Intent(MyMessageActivity.this, KefuChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", "xcus2016060754546");
				intent.putExtra("from_user", app.user);
				intent.putExtra("to_user", kefu);
				startActivity(intent);
			}
		});
		message_lv.addHeaderView(msg_headr,null,false);
		kefu_last_message=(TextView) msg_headr.findViewById(R.id.kefu_last_message);
		kefu_time=(TextView) msg_headr.findViewById(R.id.kefu_time);
		ke_fu_badge=(ImageView) msg_headr.findViewById(R.id.ke_fu_badge);
		// Hidden until loadConversationsWithRecentChat finds unread service messages.
		ke_fu_badge.setVisibility(View.INVISIBLE);

		messageAdapter = new MessageAdapter();
		message_lv.setAdapter(messageAdapter);
		// MessageAdapter handles both tap and long-press; both subtract one for the header added
		// just above.
		message_lv.setOnItemClickListener(messageAdapter);
		message_lv.setOnItemLongClickListener(messageAdapter);
		//注册一个触发显示小红点广播
		filter =new IntentFilter();
		filter.addAction(REC_SYS_MSG_ACTION);
		filter.addAction(REC_XUQIU_COMING_MSG_ACTION);
		filter.addAction(REC_CHAT_MSG_ACTION);
		registerReceiver(receiver, filter);
		
		// The system list is loaded once here; it is loaded again after a delete or when a system
		// broadcast comes in while that tab is shown.
		getMsgList();
		// Runs after the first sub-tab was selected in initView, so both getXuQiuList and
		// getWoFaBuList requests go out.
		if(jump_my){//跳转到我发布
			yewuTadOnclick.onClick(top_tab_rl3);
		}
	}

	/**
     * 根据最近聊天记录获取以前的聊天对象
     * @param list
     */
	private void getZiXunConversations(List<EMConversation> list)
	{
		MyLog.i("getZiXunConversations  -------");
		// With no conversations there is nothing to look up, so no request is sent.
		if(list.size()==0)
		{
			return;
		}
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<list.size();i++)
		{
			LLog.e("getZiXunConversations", list.get(i).getUserName());
			sb.append(list.get(i).getUserName()).append(",");
		}
		// Removes the trailing separator, so ["a","b"] becomes "a,b".
		if(sb.length()>0)
		{
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		String user_codes=sb.toString();
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "appUser_getUserInfosListByCode.action",
				new String[] { "user_codes","sessionid" },
				new String[] { user_codes ,app.user.getSessionId()},
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							MyLog.i("1111   appUser_getUserInfosListByCode.action");
							JSONObject jo = new JSONObject(rawRes);
							// Any status other than 1 shows the server's desc text in a dialog;
							// network failure is ignored.
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<User> users = new ArrayList<>();
								for (int i = 0; i < rows.length(); i++) {
									User u = new User();
									JSONObject item = rows.getJSONObject(i);
									// Each row yields a User with photo, nickname and code; the
									// adapter uses these to show names and avatars and to look up
									// to_user on tap.
									u.setHeadShow(item.getString("photo"));
									u.setNickName(item.getString("user_nick"));
									u.setUserCode(item.getString("user_code"));
									users.add(u);
								}
								MyLog.i("222222   appUser_getUserInfosListByCode.action");
								adapter.setUserList(users);
								//删除那些已经不在的zxuserid
								for(int i=0;i<list.size();i++)
								{
									boolean find=false;
									for(User u :users)
									{
										// The returned code is lower-cased before the comparison,
										// and the conversation name is compared exactly as stored.
										if(list.get(i).getUserName().equals(u.getUserCode().toLowerCase()))
										{
											find=true;
											break;
										}
									}
									if(!find)
									{
										//删除会话
										
										EMConversation tobeDeleteCons = adapter.getItem(i);
										// The third argument also deletes the conversation's
										// stored messages; invite records for that user are
										// removed too.
										EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), true);
										InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(MyMessageActivity.this);
										inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
										list.remove(i);
										// Steps the index back so the element that shifted into
										// slot i is checked next. Example: list [a,b,c], server
										// returns a and c. At i=1 b is removed, the list becomes
										// [a,c], i goes back to 0 and then up to 1, so c is still
										// checked.
										i--;
									}
								}
								MyLog.i("33333  appUser_getUserInfosListByCode.action");
								// One notify after all removals redraws the list with the pruned
								// data.
								adapter.notifyDataSetChanged();
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				}));

		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recounts conversations and red dots each time the screen comes back, for example after
		// returning from a chat.
		refresh();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	/**
	 * Dispatches on the tapped view's id. Each branch colours one sub-tab brown, shows its
	 * indicator and list, hides the other two, and fetches that list again. The fetch runs even
	 * when the same sub-tab is tapped again.
	 */
	OnClickListener yewuTadOnclick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id==top_tab_rl1.getId())
			{
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_brown));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
				tab_tip1.setVisibility(View.VISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);
				tab_tip3.setVisibility(View.INVISIBLE);
				xu_qiu_lv.setVisibility(View.VISIBLE);
				jie_shou_lv.setVisibility(View.GONE);
				fa_bu_lv.setVisibility(View.GONE);
				getXuQiuList();
			}else if (id==top_tab_rl2.getId())
			{
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_brown));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.VISIBLE);
				tab_tip3.setVisibility(View.INVISIBLE);
				xu_qiu_lv.setVisibility(View.GONE);
				jie_shou_lv.setVisibility(View.VISIBLE);
				fa_bu_lv.setVisibility(View.GONE);
				getJieShouList();
			}else if (id==top_tab_rl3.getId())
			{
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_brown));
				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);
				tab_tip3.setVisibility(View.VISIBLE);
				xu_qiu_lv.setVisibility(View.GONE);
				jie_shou_lv.setVisibility(View.GONE);
				fa_bu_lv.setVisibility(View.VISIBLE);
				getWoFaBuList();
			}
		}
	};
	
	
	//获取需求信息
	private void getXuQiuList()
	{
		// Requests the current user's demands; on status 1 the rows replace the adapter's data
		// outright, and any other status shows desc as a toast.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aDemand_getListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] { app.user.getId(),app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								xuQiuAdapter.setData(data);
								xuQiuAdapter.notifyDataSetChanged();

							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));		
	}
	

	/**
	 * Holds the value of the most recent accept/refuse call: "1" to accept, "2" to refuse.
	 */
	String access_status="";
	//接受拒绝
	private void JieShouJuJueQinQiu(String id,Boolean accept)
	{
		if(accept){
			//接受
			access_status="1";
		}else {
			//拒绝
			access_status="2";
		}
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aDemandRecomCompany_accessOrDenyByApp.action",
				new String[] { "recom_id","access_status","sessionid" },
				new String[] { id,access_status,app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								// accept is read inside the callback, so it must stay effectively
								// final; callers pass plain true or false.
								if(accept)
								{
									showToast("已接受");
									getXuQiuList();
								}else{
									showToast("已拒绝");
									getXuQiuList();
								}
							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));	
	}
	
	//获取接受的信息
	private void getJieShouList()
	{
		// Same request and response shape as getXuQiuList, but against the accepted-list endpoint,
		// and a non-1 status shows a dialog instead of a toast.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aDemand_getHasAcessListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] { app.user.getId(),app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								jieShouAdapter.setData(data);
								jieShouAdapter.notifyDataSetChanged();

							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));		
	}
	
	
	//获取我发布 的信息
	private void getWoFaBuList()
	{
		// Loads the current user's own posted demands into woFaBuAdapter, replacing its data.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aDemand_getOwnerListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] { app.user.getId(),app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								woFaBuAdapter.setData(data);
								woFaBuAdapter.notifyDataSetChanged();

							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));		
	}
	
	
	
	
	 /**
     * 接受到系统消息时，刷新
     */
	BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(action.equals(REC_SYS_MSG_ACTION))
			{
				// With the system tab showing, the pushed-message list is fetched again and
				// SYSTEM_MESSAGE entries are marked read right away.
				if(select3.isSelected())
				{
					getMsgList();
					//获取未读系统消息，标记成已读
					if(sys_conv!=null)
					{
						for (int i=0;i<sys_conv.getMsgCount();i++)
						{
							EMMessage msg= sys_conv.getMessage(i,false); 
							try {
								int msg_type=msg.getIntAttribute("msg_type");
								if(msg_type==MessageType.SYSTEM_MESSAGE)
								{
									sys_conv.markMessageAsRead(msg.getMsgId());
								}
							} catch (EaseMobException e1) {
								e1.printStackTrace();
							}
						}
					}	
				}else{
					refresh();
				}
			}else if (action.equals(REC_XUQIU_COMING_MSG_ACTION)) {
				
				// With the business tab showing, the demand list is reloaded whichever sub-tab is
				// active, and all non-system messages are marked read.
				if(select1.isSelected())
				{
					getXuQiuList();
					if(sys_conv!=null)
					{
						for (int i=0;i<sys_conv.getMsgCount();i++)
						{
							EMMessage msg= sys_conv.getMessage(i,false); 
							try {
								int msg_type=msg.getIntAttribute("msg_type");
								if(msg_type!=MessageType.SYSTEM_MESSAGE)
								{
									sys_conv.markMessageAsRead(msg.getMsgId());
								}
							} catch (EaseMobException e1) {
								e1.printStackTrace();
							}
						}
					}
				}else{
					refresh();
				}
			}else if(action.equals(REC_CHAT_MSG_ACTION)){
				refresh();
			}
		}
	};
	
	
	 /**
     * 刷新页面
     */
    public void refresh() {
    	conversationList.clear();
    	conversationList.addAll(loadConversationsWithRecentChat());
    	// adapter exists only after initData, so no user-info request is sent before then.
    	if(adapter!=null)
    	{
    		getZiXunConversations(conversationList);
    	}
		// getZiXunUnreadMsgCount scans and sorts all conversations a second time; the service and
		// system conversations are excluded from its sum.
		int ziXunUnreadMsgCount=getZiXunUnreadMsgCount();
		if (ziXunUnreadMsgCount>0) {
			red_tip.setVisibility(View.VISIBLE);
		}else {
			red_tip.setVisibility(View.GONE);
		}
		
		
		// If no system conversation has been found yet, red_tip2 and red_tip3 keep whatever state
		// they had.
		if(sys_conv!=null)
		{
			//系统消息的未读提示
			int xuqiuMsgCount =0;
			int sysMsgCount=0;
			int newsMesgCount=0;
			// Example: unread messages are 3 with SYSTEM_MESSAGE, 2 of other types, and 1 in the
			// service conversation. red_tip2 is shown (2 > 0), and sysMsgCount = 1 + 3 = 4, so
			// red_tip3 is shown.
			for (int i=0;i<sys_conv.getMsgCount();i++)
			{
				EMMessage msg= sys_conv.getMessage(i,false); 
				try {
					int msg_type=msg.getIntAttribute("msg_type");
					if(msg_type==MessageType.SYSTEM_MESSAGE)
					{
						//系统消息
						if(msg.isUnread())
						{
							newsMesgCount++;
						}
					}else{
						//需求和接单信息
						if(msg.isUnread())
						{
							xuqiuMsgCount++;
						}
					}
				} catch (EaseMobException e1) {
					e1.printStackTrace();
				}
			}
			
			if(xuqiuMsgCount>0)
			{
				red_tip2.setVisibility(View.VISIBLE);
			}else {
				red_tip2.setVisibility(View.GONE);
			}
			// The service conversation's unread messages count toward the system-tab dot as well.
			sysMsgCount=kefu_conv==null?0:kefu_conv.getUnreadMsgCount();
			if(newsMesgCount>0){
				//客服消息和系统信息总数
				sysMsgCount+=newsMesgCount;
			}
			if(sysMsgCount>0)
			{
				red_tip3.setVisibility(View.VISIBLE);
			}else {
				red_tip3.setVisibility(View.GONE);
			}
			
		}


    }
    
    
    /**
     * Sums the unread counts of every conversation that loadConversationsWithRecentChat keeps, the
     * same sum getZiXunUnreadMsgCount computes.
     */
    public int getXuqiuUnreadMsgCount() {
		int unreadMsgCount = 0;
		List<EMConversation> allConversations = loadConversationsWithRecentChat();
		for (EMConversation conversation:allConversations) {
			unreadMsgCount = unreadMsgCount + conversation.getUnreadMsgCount();
		}
		return unreadMsgCount;
	}
    
    public int getZiXunUnreadMsgCount() {
		int unreadMsgCount = 0;
		List<EMConversation> allConversations = loadConversationsWithRecentChat();
		for (EMConversation conversation:allConversations) {
			unreadMsgCount = unreadMsgCount + conversation.getUnreadMsgCount();
		}
		return unreadMsgCount;
	}
    
	/**
	 * Returns the non-empty conversations sorted newest first, minus the service and "system"
	 * conversations, which are stored in kefu_conv and sys_conv. The service branch writes into
	 * header views, so this must run after initData.
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		/**
		 * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
		 * 影响排序过程，Collection.sort会产生异常
		 * 保证Conversation在Sort过程中最后一条消息的时间不变 
		 * 避免并发问题
		 */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Copies conversations under the table's lock and fixes each one's last-message time in a
		// Pair, so the sort keys cannot change while sorting.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations with no messages are left out, so getLastMessage below always has
				// a message to return.
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the error is printed and the list keeps its unsorted order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			//客服会话单独显示在消息列表头部
			if(sortItem.second.getUserName().equalsIgnoreCase("xcus2016060754546")){
				kefu_conv=sortItem.second;
				//获取客服最新消息
				EMMessage lastMessage = kefu_conv.getLastMessage();
				// The header shows an emoji-rendered digest of the service conversation's latest
				// message and its timestamp.
				kefu_last_message.setText(SmileUtils.getSmiledText(this, getMessageDigest(lastMessage, (this))), BufferType.SPANNABLE);
				kefu_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				if (kefu_conv.getUnreadMsgCount() > 0) {
					ke_fu_badge.setVisibility(View.VISIBLE);
				} else {
					ke_fu_badge.setVisibility(View.INVISIBLE);
				}
				// continue keeps both special conversations out of the returned list, and so out
				// of the chat list and red_tip's count.
				continue;
			}else if(sortItem.second.getUserName().equals("system")){
				sys_conv=sortItem.second;
				continue;
			}
			list.add(sortItem.second);
		}
		return list;
	}
	
	
	/**
	 * Sorts in place, newest first, by the captured time. Example: times 100, 300, 200 come out as
	 * 300, 200, 100; equal times compare as 0.
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
	
	
	/**
	 * Fetches the pushed system messages and replaces messageAdapter's rows; a non-1 status shows
	 * desc in a dialog.
	 */
	private void getMsgList() {
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "messagePush_getListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] { app.user.getId(),app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {

						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								messageAdapter.setData(data);
								messageAdapter.notifyDataSetChanged();

							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));
	}
	
	/**
	 * Asks for confirmation before deleting a pushed message by id. Cancel only dismisses; confirm
	 * calls deleteMsgById.
	 */
	private void showDeleteMsgDialog(final String msgId) {
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      
	      builder.setMessage("确定删除该消息?");
	      
	      builder.setNegativeButton("取消",
	        new android.content.DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	          }
	        });
	      
	      builder.setPositiveButton("确定",
	        new android.content.DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	            deleteMsgById(msgId);
	          }
	        });
	      
	      AlertDialog dialog = builder.create();
	      // Must be requested before show, which is when the dialog window builds its content.
	      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      dialog.setCanceledOnTouchOutside(true);
	      dialog.show();
	}
	
	/**
	 * Deletes on the server, then reloads the whole list; the local rows are never edited
	 * directly.
	 */
	private void deleteMsgById(String msgId) {
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "messagePush_deleteById.action",
				new String[] { "id","sessionid" },
				new String[] { msgId ,app.user.getSessionId()},
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(final String rawRes,
							int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								showToast("删除成功");
								getMsgList();							
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));	
	}

	/**
	 * Renders pushed messages from JSON rows as a title plus a relative time, and handles tap
	 * (open detail) and long-press (delete) for message_lv.
	 */
	class MessageAdapter extends BaseAdapter implements
			OnItemClickListener, OnItemLongClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		/**
		 * Swaps in the given list; the caller must call notifyDataSetChanged afterwards, as
		 * getMsgList does.
		 */
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused once inflated; every field is rewritten for each position, so
			// no stale text carries over.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyMessageActivity.this).inflate(
						R.layout.item_message_lv, null, false);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.msg_title);
			TextView time = (TextView) convertView.findViewById(R.id.msg_time);
			JSONObject item = (JSONObject) getItem(position);
			try {
				title.setText(item.getString("msg_title"));
				// create_date is shown as a distance from now in Chinese; if a key is missing, the
				// row keeps whatever text it had.
				time.setText(TimeDistanceUntil.getDistanceFromNow(
						item.getString("create_date"),
						TimeDistanceUntil.Language.Chinese));
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// message_lv has a header at position 0, so list position n maps to row n-1.
			JSONObject item = (JSONObject) getItem(position-1);
			Intent intent=new Intent(MyMessageActivity.this, MessageDetailActivity.class);
			// The detail screen gets the whole row as a JSON string.
			intent.putExtra("message", item.toString());
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			JSONObject jsonObject;
			try {
				// Reads the row's server id for the delete request, with the same header offset as
				// taps.
				jsonObject = (JSONObject) getItem(position-1);
				String msgid = jsonObject.getString("id");
				showDeleteMsgDialog(msgid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returning true consumes the long-press, so no item click follows it.
			return true;
		}

	}

	
	
	/**
	 * Renders demands recommended to the user, each with accept and refuse buttons and up to three
	 * thumbnail images; the button taps go to JieShouJuJueQinQiu.
	 */
	class XuQiuAdapter extends BaseAdapter implements
			OnItemClickListener,OnClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}
		public ArrayList<JSONObject> getData() {
			return data;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so image
			// visibility and listeners always start from the layout's defaults.
			View view = getLayoutInflater().inflate(R.layout.item_xu_qiu_lv,null, false);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc= (TextView) view.findViewById(R.id.desc);
			Button accept= (Button) view.findViewById(R.id.accept_btn);
			Button refuse= (Button) view.findViewById(R.id.refuse_btn);
			// The row position travels in the button tag and is read back in onClick to find the
			// JSON row.
			accept.setTag(position);
			refuse.setTag(position);
			accept.setOnClickListener(this);;
			refuse.setOnClickListener(this);
			LinearLayout item_img_ll= (LinearLayout) view.findViewById(R.id.item_img_ll);
			ImageView item_img1= (ImageView) view.findViewById(R.id.item_img1);
			ImageView item_img2= (ImageView) view.findViewById(R.id.item_img2);
			ImageView item_img3= (ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay();
			// Each thumbnail is a third of the screen width minus 40dp. Example: 1080 px wide at
			// density 3, so 40dp is 120 px, giving (1080 - 120) / 3 = 320 px, used as item_img3's
			// height.
			int width=(display.getWidth()-DensityUtil.dip2px(getApplicationContext(), 40))/3;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);
			JSONObject item = (JSONObject) getItem(position);
					
			try {
				name.setText(item.getString("demand_title"));
				desc.setText(item.getString("demand_desc"));
				// desc_pics is a comma-separated URL list; an empty value hides the whole image
				// row.
				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls))
				{
					String[] pics=imageurls.split(",");
					//imageloader
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					
					// Picture i goes into ImageView i, and tapping it opens the zoom viewer on the
					// full URL list at index i.
					for (int i = 0; i < pics.length; i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(MyMessageActivity.this,ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else{
					item_img_ll.setVisibility(View.GONE);
				}	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
		/**
		 * Maps the tapped button to accept or refuse for the row's recom_id.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Unboxes the Integer tag set in getView.
			int pos=(int) v.getTag();
			JSONObject item = (JSONObject) getItem(pos);
			if(id==R.id.accept_btn){
				try {
					JieShouJuJueQinQiu(item.getString("recom_id"), true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (id==R.id.refuse_btn) {
				try {
					JieShouJuJueQinQiu(item.getString("recom_id"), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Renders demands the user has accepted, with a count of takers and an ask button that opens a
	 * one-to-one chat with the demand's owner.
	 */
	class JieShouAdapter extends BaseAdapter implements
			OnItemClickListener,OnClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Like XuQiuAdapter, a new row is inflated per call and thumbnails are sized to a
			// third of the screen width minus 40dp.
			View view = getLayoutInflater().inflate(R.layout.item_jie_shou_lv,null, false);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView jie_dan_count_tv= (TextView) view.findViewById(R.id.jie_dan_count_tv);
			TextView desc= (TextView) view.findViewById(R.id.desc);
			Button ask= (Button) view.findViewById(R.id.ask_btn);
			ask.setTag(position);
			ask.setOnClickListener(this);
			LinearLayout item_img_ll= (LinearLayout) view.findViewById(R.id.item_img_ll);
			ImageView item_img1= (ImageView) view.findViewById(R.id.item_img1);
			ImageView item_img2= (ImageView) view.findViewById(R.id.item_img2);
			ImageView item_img3= (ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay();
			int width=(display.getWidth()-DensityUtil.dip2px(getApplicationContext(), 40))/3;//根据分辨率适配图像尺寸
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);
			JSONObject item = (JSONObject) getItem(position);
					
			try {
				name.setText(item.getString("demand_title"));
				// access_num is shown inside the fixed Chinese sentence, e.g. "有3人接单".
				jie_dan_count_tv.setText("有"+item.getString("access_num")+"人接单");
				desc.setText(item.getString("demand_desc"));
				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls))
				{
					String[] pics=imageurls.split(",");
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					//imageloader

					for (int i = 0; i < pics.length; i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(MyMessageActivity.this,ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else{
					item_img_ll.setVisibility(View.GONE);
				}	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int pos=(int) v.getTag();
			JSONObject item = (JSONObject) getItem(pos);
			if(id==R.id.ask_btn){
				// A demand owned by the logged-in user gets a toast instead of a chat.
				String cantChatWithYourself = getResources().getString(R.string.Cant_chat_with_yourself);
				try {
					String username=item.getString("user_code");
					if (username.equals(DemoApplication.getInstance().getUserName())) {
						Toast.makeText(MyMessageActivity.this, cantChatWithYourself, Toast.LENGTH_SHORT).show();
					} else{
							Intent intent = new Intent(MyMessageActivity.this, ChatActivity.class);
							// Only userId is passed here, unlike the chat-tab tap, which also
							// passes both User objects.
							intent.putExtra("userId", username);
							startActivity(intent);
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Renders the user's own posted demands and opens each one for editing when tapped.
	 */
	class WoFaBuAdapter extends BaseAdapter implements OnItemClickListener{

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same row building as JieShouAdapter, but without a button.
			View view = getLayoutInflater().inflate(R.layout.item_wo_fa_bu_lv,null, false);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView jie_dan_count_tv= (TextView) view.findViewById(R.id.jie_dan_count_tv);
			TextView desc= (TextView) view.findViewById(R.id.desc);
			LinearLayout item_img_ll= (LinearLayout) view.findViewById(R.id.item_img_ll);
			ImageView item_img1= (ImageView) view.findViewById(R.id.item_img1);
			ImageView item_img2= (ImageView) view.findViewById(R.id.item_img2);
			ImageView item_img3= (ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			@SuppressWarnings("deprecation")
			Display display = getWindowManager().getDefaultDisplay();
			int width=(display.getWidth()-DensityUtil.dip2px(getApplicationContext(), 40))/3;//根据分辨率适配图像尺寸
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);
			JSONObject item = (JSONObject) getItem(position);
					
			try {
				name.setText(item.getString("demand_title"));
				jie_dan_count_tv.setText("有"+item.getString("access_num")+"人接单");
				desc.setText(item.getString("demand_desc"));
				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls))
				{
					String[] pics=imageurls.split(",");
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					//imageloader

					for (int i = 0; i < pics.length; i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(MyMessageActivity.this,ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else{
					item_img_ll.setVisibility(View.GONE);
				}	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//查看详情，可以修改需求
			JSONObject item = (JSONObject) getItem(position);
			Intent intent =new Intent(MyMessageActivity.this, XuQiuDetailAcitvity.class);
			// The detail screen gets the row as a JSON string and isEdit true, so it opens in
			// editing mode.
			intent.putExtra("xuqiu", item.toString());
			intent.putExtra("isEdit", true);
			startActivity(intent);
		}
	}

	
	/**
	 * 
	 * 环信聊天部分
	 * 
	 * 长按删除 
	 * 
	 */
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	/**
	 * delete_message deletes the conversation and its messages (deleteMessage true);
	 * delete_conversation deletes only the conversation. Either way, invite records for that user
	 * are removed and the row leaves the adapter.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			handled = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
			handled = true;
		}
		// Subtracts one because of the grey header at list position 0.
		EMConversation tobeDeleteCons = adapter.getItem(((AdapterContextMenuInfo) item
				.getMenuInfo()).position-1);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
		        deleteMessage);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(this);
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();

		// Reports the event as handled only for the two known menu ids.
		return handled ? true : super.onContextItemSelected(item);
	}
	
	/**
	 * 根据消息类型生成消息摘要
	 */


	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case TXT:
			if (((DemoHXSDKHelper)HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
			    digest = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
			}else{
				// Voice-call records are text messages carrying an is_voice_call attribute; their
				// preview is the voice-call label followed by the text.
				if (message.getBooleanAttribute("is_voice_call", false)) {
					digest = getStrng(context, R.string.voice_call) + ((TextMessageBody) message.getBody()).getMessage();
				}else{
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				}
			}
			
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VIDEO:
			digest = getStrng(context, R.string.video);
			break;
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				// location_recv is a format string whose placeholder takes the sender's name.
				digest = String.format(digest, message.getFrom());
				break;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case VOICE:
			digest = getStrng(context, R.string.voice);
			break;
		case FILE: 
			digest = getStrng(context, R.string.file);
			break;
		default:
			EMLog.e(tag, "unknow type");
			return "";
		}

		return digest;
	}

	/**
	 * Looks up a string resource through the given context.
	 */
	String getStrng(Context context, int resId){
		return context.getResources().getString(resId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(receiver);
	}
	
}
