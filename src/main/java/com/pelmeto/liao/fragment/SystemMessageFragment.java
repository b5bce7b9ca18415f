/*
 * Shows a list of server-pushed system messages beneath a header row that summarizes the
 * customer-service chat conversation. initView builds the header and the adapter. getMsgList then
 * fetches the list over HTTP and swaps it into MessageAdapter. A long press asks for confirmation,
 * deleteMsgById removes the message on the server, and the list is fetched again. The header's
 * last message, time and unread badge come from the chat SDK's local conversations through
 * updateKeFuData, which runs on resume while visible and whenever the fragment is shown again.
 */
package com.pelmeto.liao.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.until.TimeDistanceUntil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.KefuChatActivity;
import com.pelmeto.liao.activity.MessageDetailActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFragment extends BaseFragment{
	public static final String TAG="SystemMessageFragment";
	private ListView message_lv;
	private BaseActivity activity;
	private App app;
	private MessageAdapter messageAdapter;
	private List<JSONObject> messageList=new ArrayList<JSONObject>();
	/**
	 * Assigned only when updateKeFuData finds the matching conversation, so it stays null until
	 * then.
	 */
	private EMConversation kefu_conv;
	TextView kefu_last_message,kefu_time;
	ImageView ke_fu_badge;
	IntentFilter filter;
	/**
	 * Mirrors the last onHiddenChanged value and starts false, so onResume updates the header
	 * before any hide event has arrived.
	 */
	private boolean hidden;
	/**
	 * Static, so it is shared by every instance. Other code sets it to request a refetch, and
	 * onHiddenChanged consumes and clears it.
	 */
	public static boolean reloadDataFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_system_message, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app=(App) getActivity().getApplication();
		activity=(BaseActivity) getActivity();
		View fragmentView = getView();
		initView(fragmentView);
	}
	private void initView(View fragmentView) {
		message_lv=(ListView) fragmentView.findViewById(R.id.message_lv);
		View msg_headr=LayoutInflater.from(getActivity()).inflate(R.layout.header_message_lv, null,false);
		LinearLayout kefu_ll=(LinearLayout) msg_headr.findViewById(R.id.kefu_ll);
		kefu_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//这是环信客服的id
				User kefu=new User();
				kefu.setNickName("客服");
				// This user code also serves as the userId extra and as the name matched in
				// updateKeFuData, so all three must change together.
				kefu.setUserCode("xcus2016060754546");
				kefu.setHeadShow(MyDataConfig.DEFAULT_PIC_URL);
				Intent intent = new Intent(getActivity(), KefuChatActivity.class);
			    intent.putExtra("chatType",1);
			    intent.putExtra("userId", "xcus2016060754546");
			    intent.putExtra("from_user",app.user);
			    intent.putExtra("to_user", kefu);
			    startActivity(intent);
			}
		});
		// The header is added as non-selectable and takes list position 0. Every list position is
		// therefore one more than the adapter index, which is why the click handlers use
		// position-1.
		message_lv.addHeaderView(msg_headr,null,false);
		kefu_last_message=(TextView) msg_headr.findViewById(R.id.kefu_last_message);
		kefu_time=(TextView) msg_headr.findViewById(R.id.kefu_time);
		ke_fu_badge=(ImageView) msg_headr.findViewById(R.id.ke_fu_badge);
		// Stays hidden until updateKeFuData sees unread messages.
		ke_fu_badge.setVisibility(View.INVISIBLE);
		messageAdapter=new MessageAdapter();
		message_lv.setAdapter(messageAdapter);
		// The adapter itself handles both plain and long clicks on rows.
		message_lv.setOnItemClickListener(messageAdapter);
		message_lv.setOnItemLongClickListener(messageAdapter);
		// The first fetch; rows appear later, when the asynchronous callback replaces the adapter
		// data.
		getMsgList();
	}
	class MessageAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener,android.widget.AdapterView.OnItemLongClickListener{
		/**
		 * Replaced as a whole by setData, never edited in place. It starts empty, so at first the
		 * list shows only the header.
		 */
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}
		public ArrayList<JSONObject> getData() {
			return data;
		}
		public int getCount() {
			return data.size();
		}
		public Object getItem(int position) {
			return data.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Recycles convertView. If a JSON key is missing, the exception is logged and a reused row
		 * keeps its old text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=LayoutInflater.from(activity).inflate(R.layout.item_message_lv, null, false);
			}
			TextView title=(TextView) convertView.findViewById(R.id.msg_title);
			TextView time=(TextView) convertView.findViewById(R.id.msg_time);
			JSONObject item=(JSONObject) getItem(position);
			try {
				title.setText(item.getString("msg_title"));
				// Turns create_date into a relative-time string in Chinese.
				time.setText(TimeDistanceUntil.getDistanceFromNow(item.getString("create_date"), TimeDistanceUntil.Language.Chinese));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// For example, tapping the first message gives position 1, which maps to adapter index
			// 0. The whole JSON object is passed on as a string extra.
			JSONObject item=(JSONObject) getItem(position-1);
			Intent intent=new Intent(activity,MessageDetailActivity.class);
			intent.putExtra("message", item.toString());
			activity.startActivity(intent);
		}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// Returning true consumes the long press, so no item click follows it.
				String msgid= ((JSONObject) getItem(position-1)).getString("id");
				showDeleteMsgDialog(msgid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden=hidden;
		// The header refreshes only when the fragment becomes visible. The flag check runs whether
		// it is being shown or hidden.
		if (!hidden) {
			refresh();
		}
		if (reloadDataFlag) {
			reloadData();
			reloadDataFlag=false;
		}
	}
	/**
	 * Updates the header from local chat data, then refetches the message list from the server.
	 */
	public void reloadData(){
		refresh();
		getMsgList();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			updateKeFuData();
		}
	}
	private void updateKeFuData() {
		// Scans every local conversation, and only the one whose user name matches the fixed code
		// updates the header. If none matches, the header keeps its previous text.
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getUserName().equals("xcus2016060754546")) {
				kefu_conv=conversation;
				EMMessage lastMessage = kefu_conv.getLastMessage();
				if (lastMessage != null) {
					// The digest passes through SmileUtils so that emoticon codes appear as
					// images; SPANNABLE keeps those spans.
					kefu_last_message.setText(SmileUtils.getSmiledText(getActivity(), getMessageDigest(lastMessage, (getActivity()))),
		                    TextView.BufferType.SPANNABLE);
					kefu_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				} else {
					kefu_last_message.setText("");
					kefu_time.setText("");
				}
				// The badge reflects only whether any unread messages exist, not how many.
				if (kefu_conv.getUnreadMsgCount() > 0) {
					ke_fu_badge.setVisibility(View.VISIBLE);
				}else {
					ke_fu_badge.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void refresh() {
		updateKeFuData();
	}

	private void showDeleteMsgDialog(final String msgId) {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setMessage("确定删除该消息?");
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteMsgById(msgId);
			}
		});
		AlertDialog dialog = builder.create();
		// The title feature has to be requested before show is called.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	private void deleteMsgById(String msgId) {
		// Sends the message id and the session id to the delete endpoint. A status of 1 shows a
		// toast and refetches the list; any other status shows the server's desc text; a parse
		// error is only logged.
		NetWorkTask netWorkTask=new NetWorkTask(0, "", NetInterface.host+"messagePush_deleteById.action", 
				new String[]{"id","sessionid"}, new String[]{msgId,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if (jo.getInt("status")==1) {
								activity.showToast("删除成功");
								getMsgList();
							}else {
								activity.showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						activity.showToast("失败");
					}
				});
		doHttpRequest(netWorkTask);
	}
	private void getMsgList() {
		// When the status is 1, the rows array is copied into a new list that replaces the adapter
		// data. Any other status shows desc and leaves the list unchanged, as does a JSON parse
		// error.
		NetWorkTask netWorkTask=new NetWorkTask(0, "", NetInterface.host+"messagePush_getListByApp.action", 
				new String[]{"user_id","sessionid"}, new String[]{app.user.getId(),app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if (jo.getInt("status")==1) {
								JSONArray rows=jo.getJSONArray("rows");
								ArrayList<JSONObject> data=new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								messageAdapter.setData(data);
								messageAdapter.notifyDataSetChanged();
							}else {
								activity.showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						activity.showToast("失败");
					}
				});
		doHttpRequest(netWorkTask);
	}
	/**
	 * Builds a one-line preview for each message type. A received location returns early with the
	 * sender's name formatted into the string resource. Images append the file name, and text uses
	 * the robot-menu digest, a voice-call prefix or the raw text. Unhandled types yield an empty
	 * string.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
        case LOCATION: // 位置消息
            if (message.direct == EMMessage.Direct.RECEIVE) {
                digest = getStrng(context, R.string.location_recv);
                digest = String.format(digest, message.getFrom());
                return digest;
            } else {
                digest = getStrng(context, R.string.location_prefix);
            }
            break;
        case IMAGE: // 图片消息
            ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
            digest = getStrng(context, R.string.picture) + imageBody.getFileName();
            break;
        case VOICE:// 语音消息
            digest = getStrng(context, R.string.voice);
            break;
        case VIDEO: // 视频消息
            digest = getStrng(context, R.string.video);
            break;
        case TXT: // 文本消息
        	// Every TXT branch ends in its own break, so control never falls through into the FILE
        	// case.
        	if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
				digest = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
				break;
			} else if (message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
				break;
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
				break;
			}
        case FILE: // 普通文件消息
            digest = getStrng(context, R.string.file);
            break;
        default:
            break;
        }

        return digest;
    }
	 /**
	  * Package-private shorthand for reading a string resource through the given context.
	  */
	 String getStrng(Context context, int resId) {
	        return context.getResources().getString(resId);
	    }
}
