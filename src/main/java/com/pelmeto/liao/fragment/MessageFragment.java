/*
 * Runs the messages screen, which has three panes that the title selectors switch between. The
 * business pane has three sub-tabs. Each sub-tab loads its own JSON list from the server into an
 * inner adapter, and one of them can accept or refuse recommendations. The consultation pane lists
 * chat conversations from EMChatManager, newest first, and moves the "admin123" conversation into
 * a customer-service header row. The system pane lists pushed messages. They are loaded in
 * onResume and again whenever a REC_SYS_MSG_ACTION broadcast arrives between onResume and onStop.
 * Every request reads the user id and session id from the MainActivity stored in onAttach, so
 * onAttach and onCreateView must run before any refresh or request.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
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
import com.easemob.util.DensityUtil;
import com.easemob.util.EMLog;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.talvalia.until.TimeDistanceUntil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.MainActivity;
import com.pelmeto.liao.activity.MessageDetailActivity;
import com.pelmeto.liao.activity.XuQiuDetailAcitvity;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;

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
 * Holds the views and adapters of all three panes. The request callbacks write straight into these
 * adapters, so they must exist before the first request is sent.
 */
public class MessageFragment extends BaseFragment {
    final String tag = "MessageFragment";

    /**
     * Set in onAttach and cast to MainActivity, so hosting this fragment in any other activity
     * throws at attach time. Every request takes app.user from it.
     */
    MainActivity activity;
    /**
     * The three business sub-tab lists. yewuTadOnclick keeps exactly one of them visible.
     */
    ListView xu_qiu_lv, jie_shou_lv, fa_bu_lv;
    XuQiuAdapter xuQiuAdapter;
    JieShouAdapter jieShouAdapter;
    WoFaBuAdapter woFaBuAdapter;
    /**
     * ye_wu_ll, zi_xun_ll and xi_tong_ll are the three panes. The title selectors built in
     * ininTitle show one and hide the other two.
     */
    LinearLayout ye_wu_ll;
    LinearLayout zi_xun_ll;
    LinearLayout xi_tong_ll;
    RelativeLayout top_tab_rl1, top_tab_rl2, top_tab_rl3;
    TextView top_tab_tv1, top_tab_tv2, top_tab_tv3;
    /**
     * kefu_last_message, kefu_time and ke_fu_badge belong to the header of message_lv.
     * loadConversationsWithRecentChat fills them from the "admin123" conversation, not from any
     * adapter.
     */
    TextView kefu_last_message;
    TextView kefu_time;
    ImageView ke_fu_badge;
    ImageView tab_tip1, tab_tip2, tab_tip3;

    /**
     * Backing list handed to ChatAllHistoryAdapter. refresh clears and refills this same instance,
     * and then calls notifyDataSetChanged on the adapter.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private List<JSONObject> messageList = new ArrayList<JSONObject>();
    private ChatAllHistoryAdapter adapter;
    private MessageAdapter messageAdapter;
    private ListView conversation_lv;
    private ListView message_lv;
    private boolean hidden;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that is not a MainActivity causes a ClassCastException here.
        this.activity = (MainActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container the
        // fragment manager attaches it to.
        View view = inflater.inflate(R.layout.fragment_message, null);

        // Only registers listeners on the title selectors. Those listeners use the pane fields
        // assigned below, but only when a selector is clicked, so the order is safe.
        ininTitle(view);

        ye_wu_ll = (LinearLayout) view.findViewById(R.id.ye_wu_ll);
        zi_xun_ll = (LinearLayout) view.findViewById(R.id.zi_xun_ll);
        xi_tong_ll = (LinearLayout) view.findViewById(R.id.xi_tong_ll);

        // The sub-tab headers and indicator images are looked up inside ye_wu_ll, not the whole
        // view.
        top_tab_rl1 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl1);
        top_tab_rl2 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl2);
        top_tab_rl3 = (RelativeLayout) ye_wu_ll.findViewById(R.id.top_tab_rl3);
        top_tab_tv1 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv1);
        top_tab_tv2 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv2);
        top_tab_tv3 = (TextView) ye_wu_ll.findViewById(R.id.top_tab_tv3);
        tab_tip1 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip1);
        tab_tip2 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip2);
        tab_tip3 = (ImageView) ye_wu_ll.findViewById(R.id.tab_tip3);

        // All three sub-tab headers share one listener, which tells them apart by comparing view
        // ids.
        top_tab_rl1.setOnClickListener(yewuTadOnclick);
        top_tab_rl2.setOnClickListener(yewuTadOnclick);
        top_tab_rl3.setOnClickListener(yewuTadOnclick);

        xu_qiu_lv = (ListView) ye_wu_ll.findViewById(R.id.xu_qiu_lv);
        xuQiuAdapter = new XuQiuAdapter();
        xu_qiu_lv.setAdapter(xuQiuAdapter);

        jie_shou_lv = (ListView) ye_wu_ll.findViewById(R.id.jie_shou_lv);
        jieShouAdapter = new JieShouAdapter();
        jie_shou_lv.setAdapter(jieShouAdapter);

        fa_bu_lv = (ListView) ye_wu_ll.findViewById(R.id.fa_bu_lv);
        woFaBuAdapter = new WoFaBuAdapter();
        fa_bu_lv.setAdapter(woFaBuAdapter);
        // Only the "my published" list gets an item-click handler. A tap on one of its rows opens
        // that row's detail page.
        fa_bu_lv.setOnItemClickListener(woFaBuAdapter);

        // Invoking the listener directly selects the first sub-tab and fires getXuQiuList. It must
        // come after all three adapters are created, because that request's callback writes into
        // xuQiuAdapter.
        yewuTadOnclick.onClick(top_tab_rl1);

        conversation_lv = (ListView) view.findViewById(R.id.conversation_lv);
        message_lv = (ListView) view.findViewById(R.id.message_lv);

        // Needs conversation_lv and message_lv, which are assigned just above.
        initData();

        return view;
    }

    /**
     * Adds the header rows and adapters to the conversation and message lists, wires their click
     * handlers and builds the broadcast filter. Headers are added before setAdapter, which older
     * ListView versions require.
     */
    public void initData() {

        View gray_header = LayoutInflater.from(activity).inflate(R.layout.header_lv_gray_top_view,null,false);
        // The gray header is added as non-selectable and occupies position 0. Every position that
        // conversation_lv reports is therefore one higher than the adapter index.
        conversation_lv.addHeaderView(gray_header,null,false);
        adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
        conversation_lv.setAdapter(adapter);
        // Resolved once here and captured by the click listener below.
        final String cantChatWithSelf = getResources().getString(R.string.Cant_chat_with_yourself);
        //点击进入聊天界面
        conversation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the gray header, so taps on it are ignored. For example, tapping
                // the first conversation gives position 1, which maps to adapter item 0.
                if (position >=1) {
                    EMConversation conversation = adapter.getItem(position -1);
                    String username = conversation.getUserName();
                    // Compares the conversation's user name with the logged-in chat user, so a
                    // conversation with oneself never opens.
                    if (username.equals(DemoApplication.getInstance().getUserName()))
                        Toast.makeText(getActivity(), cantChatWithSelf, Toast.LENGTH_SHORT).show();
                    else {
                        // 进入聊天页面
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        if (conversation.isGroup()) {
                            // Chat rooms are sent with chatType 3 and groups with 2, both passing
                            // the id as groupId. Single chats set no chatType and pass userId
                            // instead.
                            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                // it's chat room
                                intent.putExtra("chatType", 3);
                                intent.putExtra("groupId", username);
                            } else {
                                // it's group chat
                                intent.putExtra("chatType", 2);
                                intent.putExtra("groupId", username);
                            }

                        } else {
                            // it's single chat
                            intent.putExtra("userId", username);
                            // Single chats also carry both User objects. The target User comes
                            // from the adapter's user list, which getZiXunConversations fills.
                            intent.putExtra("from_user", ((MainActivity) activity).app.user);
                            intent.putExtra("to_user", adapter.getUserbyUserCode(username));
                        }
                        startActivity(intent);
                    }
                }

            }
        });

        //注册上下文菜单
        registerForContextMenu(conversation_lv);

        // The header of the system message list, containing the customer-service entry.
        View msg_headr = LayoutInflater.from(activity).inflate(R.layout.header_message_lv, null, false);
        LinearLayout kefu_ll = (LinearLayout) msg_headr.findViewById(R.id.kefu_ll);
        kefu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the customer-service User locally with the fixed code "admin123".
                // loadConversationsWithRecentChat uses the same code to pull this conversation out
                // of the consultation list.
                User kefu = new User();
                kefu.setNickName("客服");
                kefu.setUserCode("admin123");
                kefu.setHeadShow(MyDataConfig.DEFAULT_PIC_URL);
                Intent intent = new Intent(activity, ChatActivity.class);
                // Unlike the conversation-list path, this chat explicitly passes chatType 1
                // together with both users.
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", "admin123");
                intent.putExtra("from_user", ((MainActivity) activity).app.user);
                intent.putExtra("to_user", kefu);
                startActivity(intent);
            }
        });
        // Added as non-selectable, so MessageAdapter.onItemClick subtracts one from the position.
        message_lv.addHeaderView(msg_headr, null, false);
        kefu_last_message = (TextView)msg_headr.findViewById(R.id.kefu_last_message);
        kefu_time = (TextView)msg_headr.findViewById(R.id.kefu_time);
        ke_fu_badge = (ImageView)msg_headr.findViewById(R.id.ke_fu_badge);
        // Hidden until loadConversationsWithRecentChat finds unread messages in the
        // customer-service conversation.
        ke_fu_badge.setVisibility(View.INVISIBLE);
        messageAdapter = new MessageAdapter();
        message_lv.setAdapter(messageAdapter);
        message_lv.setOnItemClickListener(messageAdapter);

        // Built here and registered in onResume, which runs after onCreateView, so the filter is
        // set by then.
        filter = new IntentFilter();
        filter.addAction(REC_SYS_MSG_ACTION);
    }

    /**
     * Sends one request for the profiles of every listed conversation partner and hands the
     * resulting User list to the conversation adapter. An empty list returns without sending a
     * request.
     */
    private void getZiXunConversations(List<EMConversation> conversationList) {
        if (conversationList.size() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<conversationList.size();i++){
            LLog.e("getZiXunConversations",conversationList.get(i).getUserName());
            sb.append(conversationList.get(i).getUserName()).append(",");
        }
        // Drops the trailing comma, so names "a" and "b" give "a,b,", which becomes "a,b".
        if (sb.length() > 0){
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        String userCodes = sb.toString();

        // Parameter names and values pair up by index: user_codes with the joined names, and
        // sessionid with the session id.
        doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "appUser_getUserInfosListByCode.action",
                new String[]{"user_codes","sessionid"}, new String[]{userCodes,((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            // Status 1 is success. Any other status shows the server's desc. A
                            // missing key raises JSONException, which is only logged and leaves
                            // the adapter unchanged.
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<User> users = new ArrayList<User>();
                                for (int i = 0; i < rows.length(); i++) {
                                    User u = new User();
                                    JSONObject item = rows.getJSONObject(i);
                                    // Each row maps photo, user_nick and user_code onto a new
                                    // User, in row order.
                                    u.setHeadShow(item.getString("photo"));
                                    u.setNickName(item.getString("user_nick"));
                                    u.setUserCode(item.getString("user_code"));
                                    users.add(u);
                                }
                                // Replaces the adapter's user list as a whole and redraws the list
                                // so the names and avatars update.
                                adapter.setUserList(users);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(jo.getString("desc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                    }
                }));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LLog.i(tag, "onHiddenChanged~~~");
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        getMsgList();
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the registerReceiver call in onResume, so the broadcast only reloads messages
        // while the fragment is started.
        activity.unregisterReceiver(receiver);
    }

    /**
     * Puts three selector labels into the custom title bar. Each selector shows its pane and hides
     * the other two. A selector's selected state doubles as the "already active" flag, so tapping
     * the active one does nothing.
     */
    private void ininTitle(View view) {
        CustomTitleBar titleBar = (CustomTitleBar) view.findViewById(R.id.title_bar);

        // Inflated without a parent and then handed to the title bar through setContentView.
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.title_select, null);

        LinearLayout layout_back = (LinearLayout) home.findViewById(R.id.layout_back);
        layout_back.setVisibility(View.GONE);
        final TextView select1 = (TextView) home.findViewById(R.id.select1);
        final TextView select2 = (TextView) home.findViewById(R.id.select2);
        final TextView select3 = (TextView) home.findViewById(R.id.select3);
        // The first, second and third labels control ye_wu_ll, zi_xun_ll and xi_tong_ll
        // respectively.
        select1.setText("业务");
        select2.setText("咨询");
        select3.setText("系统");

        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the work when this selector is already active. Otherwise it swaps the text
                // colors and the pane visibility.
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
                }
            }
        });

        select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first selector, but it activates the consultation pane.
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

        select3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, but it activates the system message pane.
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
                }
            }
        });

        // The search icon of the shared title layout is not used on this screen.
        ImageView search = (ImageView) home.findViewById(R.id.search);
        search.setVisibility(View.GONE);

        titleBar.setContentView(home);

        // Marks the first selector active at startup. Pane visibility is not set here, so it comes
        // from the layout.
        select1.setSelected(true);
        select1.setTextColor(getResources().getColor(R.color.text_white));
    }

    /**
     * 业务模块选项卡点击事件监听
     */
    private View.OnClickListener yewuTadOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The view fields are read only when a click happens, so this field initializer can
            // run before onCreateView assigns them.
            if (id == top_tab_rl1.getId()) {
                top_tab_tv1.setTextColor(getResources().getColor(R.color.text_brown));
                top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
                top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
                tab_tip1.setVisibility(View.VISIBLE);
                tab_tip2.setVisibility(View.INVISIBLE);
                tab_tip3.setVisibility(View.INVISIBLE);
                xu_qiu_lv.setVisibility(View.VISIBLE);
                jie_shou_lv.setVisibility(View.GONE);
                fa_bu_lv.setVisibility(View.GONE);
                // Requests the recommendation list. Any failure leaves the previously shown rows
                // in place.
                getXuQiuList();

            } else if (id == top_tab_rl2.getId()) {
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

            } else if (id == top_tab_rl3.getId()) {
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

    /**
     * Fetches recommendations for the current user and replaces xuQiuAdapter's data. It is also
     * called again after a successful accept or refuse, so the list shows the server's new state.
     */
    private void getXuQiuList() {

        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "aDemand_getListByApp.action",
                new String[]{"user_id","sessionid"}, new String[]{((MainActivity) activity).app.user.getId(),
                ((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                // setData swaps in a new list instead of appending, so each
                                // successful response replaces every row.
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
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                        // A network failure shows a toast and keeps the old rows.
                        activity.showToast("失败");
                    }
                }));
    }

    /**
     * Holds the last decision code: "1" for accept, "2" for refuse. The value is copied into the
     * request parameters when the task is built.
     */
    private String access_status = "";

    /**
     * Sends an accept or refuse decision for one recommendation. The id is the row's recom_id. On
     * success it shows the matching toast and reloads the recommendation list.
     */
    private void JieShouJuJueQinQiu(String id, Boolean accept) {
        // accept is a boxed Boolean and is unboxed here, so a null argument throws. XuQiuAdapter
        // always passes true or false.
        if (accept) {
            access_status = "1";
        } else {
            access_status = "2";
        }
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "aDemandRecomCompany_accessOrDenyByApp.action",
                new String[]{"recom_id", "access_status","sessionid"}, new String[]{id, access_status, ((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                if (accept) {
                                    activity.showToast("已接受");
                                    getXuQiuList(); //刷新当前列表
                                } else {
                                    activity.showToast("已拒绝");
                                    getXuQiuList(); //刷新当前列表
                                }
                            } else {
                                showToast(jo.getString("desc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                        activity.showToast("失败");
                    }
                }));

    }

    /**
     * Fetches the demands that have accepted entries and replaces jieShouAdapter's rows. It
     * follows the same status and error handling as getXuQiuList.
     */
    private void getJieShouList() {
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "aDemand_getHasAcessListByApp.action",
                new String[]{"user_id","sessionid"}, new String[]{((MainActivity) activity).app.user.getId(),
                ((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                // The list is replaced and redrawn only when status is 1.
                                jieShouAdapter.setData(data);
                                jieShouAdapter.notifyDataSetChanged();
                            } else {
                                showToast(jo.getString("desc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                        activity.showToast("失败");
                    }
                }));
    }

    /**
     * Fetches the demands the current user published and replaces woFaBuAdapter's rows. It uses
     * the same status and error handling as the other two sub-tab loaders.
     */
    private void getWoFaBuList() {

        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "aDemand_getOwnerListByApp.action",
                new String[]{"user_id","sessionid"}, new String[]{((MainActivity) activity).app.user.getId(),((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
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
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                        activity.showToast("失败");
                    }
                }));
    }

    /**
     * Shows the system message rows loaded by getMsgList. It is also the item-click handler of
     * message_lv, opening one message in detail.
     */
    class MessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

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
            // Reuses a recycled row when ListView offers one and inflates a new row only when none
            // is available.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_lv, null, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.msg_title);
            TextView time = (TextView) convertView.findViewById(R.id.msg_time);

            JSONObject item = (JSONObject) getItem(position);
            try {
                title.setText(item.getString("msg_title"));
                // create_date is shown as a relative time in Chinese by TimeDistanceUntil.
                time.setText(TimeDistanceUntil.getDistanceFromNow(item.getString("create_date"), TimeDistanceUntil.Language.Chinese));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one because the customer-service header sits at position 0 and cannot be
            // clicked. The row is sent on as its JSON string.
            JSONObject item = (JSONObject) getItem(position-1);
            Intent intent = new Intent(activity, MessageDetailActivity.class);
            intent.putExtra("message", item.toString());
            activity.startActivity(intent);
        }
    }

    /**
     * Shows demands with their accept count, up to three pictures and an ask button. The button
     * opens a chat with the row's user_code.
     */
    class JieShouAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener {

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
            // Inflates a new row for every call and ignores convertView, so the visibility and
            // listeners set below never carry over from another row.
            View view = activity.getLayoutInflater().inflate(R.layout.item_jie_shou_lv, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView jie_dan_count_tv = (TextView) view.findViewById(R.id.jie_dan_count_tv);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            Button ask = (Button) view.findViewById(R.id.ask_btn);
            // The row position is stored in the button's tag so that the shared onClick can find
            // the row's JSON object.
            ask.setTag(position);
            ask.setOnClickListener(this);
            LinearLayout item_img_ll = (LinearLayout) view.findViewById(R.id.item_img_ll);
            ImageView item_img1 = (ImageView) view.findViewById(R.id.item_img1);
            ImageView item_img2 = (ImageView) view.findViewById(R.id.item_img2);
            ImageView item_img3 = (ImageView) view.findViewById(R.id.item_img3);
            final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
            ivs.add(item_img1);
            ivs.add(item_img2);
            ivs.add(item_img3);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // Image width is the screen width minus the 40 dip margin converted by DensityUtil,
            // divided by three. For example, if the margin converts to 120 on a 1080-pixel screen,
            // the result is (1080-120)/3 = 320.
            int width = (display.getWidth()-DensityUtil.dip2px(activity.getApplicationContext(), 40))/3;
            // Only the third image's height is set to that width. The cast requires the image's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
            lp.height = width;
            item_img3.setLayoutParams(lp);


            JSONObject item = (JSONObject) getItem(position);
            try {
                name.setText(item.getString("demand_title"));
                jie_dan_count_tv.setText("有" + item.getString("access_num") + "人接单");
                desc.setText(item.getString("demand_desc"));

                // desc_pics holds comma-separated image URLs. An empty value hides the whole image
                // row.
                String imageurls = item.getString("desc_pics");
                if (!TextUtils.isEmpty(imageurls)) {
                    // For "u1,u2,u3,u4", images keeps all four URLs for the zoom viewer, but the
                    // loop below fills only the three image views.
                    String[] pics = imageurls.split(",");
                    final ArrayList<String> images = new ArrayList();
                    for (int i = 0; i < pics.length; i++) {
                        images.add(pics[i]);
                    }
                    // Stops at whichever is shorter, the URL list or the three image views.
                    for (int i = 0; i < pics.length && i < ivs.size(); i++) {
                        ivs.get(i).setVisibility(View.VISIBLE);
                        ((MainActivity) activity).app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
                        // The loop index is copied so each image opens the zoom page at its own
                        // position within the full URL list.
                        final int finalI = i;
                        ivs.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ZoomImagePageActivity.class);
                                intent.putExtra("imageUrls", images);
                                intent.putExtra("position", finalI);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // With no pictures the container is hidden, so the row has no empty image
                    // space.
                    item_img_ll.setVisibility(View.GONE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * Finds the row from the position stored in the button's tag. A missing user_code is
         * logged, and no chat opens.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int pos = (Integer) v.getTag();
            JSONObject item = (JSONObject) getItem(pos);
            if (id == R.id.ask_btn) { //咨询按钮
                final String cantChatWithSelf = getResources().getString(R.string.Cant_chat_with_yourself);
                String username = null;
                try {
                    username = item.getString("user_code");
                    // Refuses to chat with oneself. Only userId is passed here, whereas the
                    // conversation list also passes from_user and to_user.
                    if (username.equals(DemoApplication.getInstance().getUserName()))
                        Toast.makeText(getActivity(), cantChatWithSelf, Toast.LENGTH_SHORT).show();
                    else {
                        // 进入聊天页面
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userId",  username);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

    }

    /**
     * Shows the user's own published demands, laid out like JieShouAdapter but without a button. A
     * tap on a row opens that demand's detail page.
     */
    class WoFaBuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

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
            // A new row is inflated on every call, as in JieShouAdapter.
            View view = activity.getLayoutInflater().inflate(R.layout.item_wo_fa_bu_lv, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView jie_dan_count_tv = (TextView) view.findViewById(R.id.jie_dan_count_tv);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            LinearLayout item_img_ll = (LinearLayout) view.findViewById(R.id.item_img_ll);
            ImageView item_img1 = (ImageView) view.findViewById(R.id.item_img1);
            ImageView item_img2 = (ImageView) view.findViewById(R.id.item_img2);
            ImageView item_img3 = (ImageView) view.findViewById(R.id.item_img3);
            final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
            ivs.add(item_img1);
            ivs.add(item_img2);
            ivs.add(item_img3);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // The same width rule as the other rows: screen width minus the converted 40 dip,
            // divided by three, applied to the third image's height.
            int width = (display.getWidth()-DensityUtil.dip2px(activity.getApplicationContext(), 40))/3;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
            lp.height = width;
            item_img3.setLayoutParams(lp);


            JSONObject item = (JSONObject) getItem(position);
            try {
                name.setText(item.getString("demand_title"));
                jie_dan_count_tv.setText("有" + item.getString("access_num") + "人接单");
                desc.setText(item.getString("demand_desc"));
                // Comma-separated picture URLs. An empty value hides the image row, and only the
                // first three URLs are shown.
                String imageurls = item.getString("desc_pics");
                if (!TextUtils.isEmpty(imageurls)) {
                    String[] pics = imageurls.split(",");
                    final ArrayList<String> images = new ArrayList();
                    for (int i = 0; i < pics.length; i++) {
                        images.add(pics[i]);
                    }
                    // Fills at most three image views. Each one opens the zoom page on the full
                    // URL list at its own index.
                    for (int i = 0; i < pics.length && i < ivs.size(); i++) {
                        ivs.get(i).setVisibility(View.VISIBLE);
                        ((MainActivity) activity).app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
                        final int finalI = i;
                        ivs.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ZoomImagePageActivity.class);
                                intent.putExtra("imageUrls", images);
                                intent.putExtra("position", finalI);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    item_img_ll.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // fa_bu_lv has no header, so the position is used directly as the data index.
            JSONObject item = (JSONObject) getItem(position);
            Intent intent = new Intent(activity, XuQiuDetailAcitvity.class);
            intent.putExtra("xuqiu", item.toString());
            startActivity(intent);

        }
    }

    /**
     * Shows recommended demands with accept and refuse buttons, through the same picture layout as
     * the other business rows. Both buttons send the row's recom_id through JieShouJuJueQinQiu.
     */
    class XuQiuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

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
            View view = activity.getLayoutInflater().inflate(R.layout.item_xu_qiu_lv, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            // Both buttons carry the row position in their tag and share this adapter's onClick,
            // which tells them apart by view id.
            Button accept = (Button) view.findViewById(R.id.accept_btn);
            Button refuse = (Button) view.findViewById(R.id.refuse_btn);
            accept.setTag(position);
            refuse.setTag(position);
            accept.setOnClickListener(this);
            refuse.setOnClickListener(this);
            LinearLayout item_img_ll = (LinearLayout) view.findViewById(R.id.item_img_ll);
            ImageView item_img1 = (ImageView) view.findViewById(R.id.item_img1);
            ImageView item_img2 = (ImageView) view.findViewById(R.id.item_img2);
            ImageView item_img3 = (ImageView) view.findViewById(R.id.item_img3);
            final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
            ivs.add(item_img1);
            ivs.add(item_img2);
            ivs.add(item_img3);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // The same width rule, applied to the third image's height.
            int width = (display.getWidth()-DensityUtil.dip2px(activity.getApplicationContext(), 40))/3;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3.getLayoutParams();
            lp.height = width;
            item_img3.setLayoutParams(lp);

            JSONObject item = (JSONObject) getItem(position);
            try {
                name.setText(item.getString("demand_title"));
                desc.setText(item.getString("demand_desc"));
                // Picture handling matches the other two business adapters: at most three shown,
                // and the full list passed to the zoom page.
                String imageurls = item.getString("desc_pics");
                if (!TextUtils.isEmpty(imageurls)) {
                    String[] pics = imageurls.split(",");
                    final ArrayList<String> images = new ArrayList();
                    for (int i = 0; i < pics.length; i++) {
                        images.add(pics[i]);
                    }
                    for (int i = 0; i < pics.length && i < ivs.size(); i++) {
                        ivs.get(i).setVisibility(View.VISIBLE);
                        ((MainActivity) activity).app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
                        final int finalI = i;
                        ivs.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ZoomImagePageActivity.class);
                                intent.putExtra("imageUrls", images);
                                intent.putExtra("position", finalI);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    item_img_ll.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * Reads the row from the button's tag. Accept sends true and refuse sends false. A row
         * without recom_id is only logged.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int pos = (Integer) v.getTag();
            JSONObject item = (JSONObject) getItem(pos);
            if (id == R.id.accept_btn) { //接受的
                try {
                    JieShouJuJueQinQiu(item.getString("recom_id"), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.refuse_btn) { //拒绝的
                try {
                    JieShouJuJueQinQiu(item.getString("recom_id"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Broadcast action that makes the fragment reload system messages. It has an effect only while
     * the receiver is registered, from onResume to onStop.
     */
    public static final String REC_SYS_MSG_ACTION = "com.pelmeto.liao.fragment.MessageFragment.REC_SYS_MSG_ACTION";
    /**
     * Built in initData and used only for registering the receiver.
     */
    IntentFilter filter;

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, because the receiver could be registered with a broader
            // filter elsewhere.
            if (intent.getAction().equals(REC_SYS_MSG_ACTION)) {
                getMsgList();
            }

        }
    };

    /**
     * Rebuilds the conversation list in place and then requests the profiles for the remaining
     * conversations. The adapter check skips both steps when this runs before initData has created
     * the adapter.
     */
    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationsWithRecentChat());
        if (adapter!= null){
            adapter.notifyDataSetChanged();
            // Runs after every rebuild, so partner names and avatars are fetched again each time
            // the list reloads.
            getZiXunConversations(conversationList);
        }
    }

    /**
     * Collects every conversation with at least one message, orders them by last message time,
     * newest first, and returns them without the "admin123" conversation. As a side effect, that
     * conversation's digest, time and unread badge are written into the customer-service header.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        // 先记录每个会话最后一条消息的时间，排序时使用该时间
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iterates while holding the Hashtable's lock, so its synchronized mutators cannot change
        // it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    // Each conversation's last-message time is captured once here, so the sort
                    // compares fixed keys even if new messages arrive during sorting.
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        try {
            // A sorting failure is only logged, and the list keeps the order in which the table
            // yielded it.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // The customer-service conversation goes to the header instead of the list, so it
            // never appears as an ordinary row.
            if (sortItem.second.getUserName().equals("admin123")){
                EMConversation kefu_conv = sortItem.second;
                EMMessage lastMessage = kefu_conv.getLastMessage();
                // The digest is converted to smiley spans and set as spannable text so the
                // emoticons render.
                kefu_last_message.setText(SmileUtils.getSmiledText(activity, getMessageDigest(lastMessage, (activity))),
                        TextView.BufferType.SPANNABLE);
                kefu_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The badge follows the unread count, shown above zero and hidden otherwise.
                if (kefu_conv.getUnreadMsgCount() > 0) {
                    // 有未读消息时显示标记
                    ke_fu_badge.setVisibility(View.VISIBLE);
                } else {
                    ke_fu_badge.setVisibility(View.INVISIBLE);
                }
            }else{
                list.add(sortItem.second);
            }
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. For times 100 and 200, con2 > con1 returns 1, so the pair with 200
        // comes first. Equal times compare with equals, not ==, because the keys are boxed Longs.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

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
     * Loads the system message rows into messageAdapter. It is called from onResume and from the
     * broadcast receiver. A status other than 1 opens a tip dialog instead of a toast.
     */
    private void getMsgList() {
        doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "messagePush_getListByApp.action",
                new String[]{"user_id","sessionid"}, new String[]{((MainActivity) activity).app.user.getId(),
                ((MainActivity) activity).app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            if (jo.getInt("status") == 1) {
                                JSONArray rows = jo.getJSONArray("rows");
                                ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                                for (int i = 0; i < rows.length(); i++) {
                                    data.add(rows.getJSONObject(i));
                                }
                                // The rows replace the adapter's data. The customer-service header
                                // stays because it is a header view, not data.
                                messageAdapter.setData(data);
                                messageAdapter.notifyDataSetChanged();
                            } else {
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
                }));
    }

    /**
     * Only conversation_lv is registered for a context menu, so this menu appears on long-press of
     * a conversation.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    /**
     * Handles the two delete items, which differ only in the flag passed to the chat SDK. Any
     * other item goes to the superclass.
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
        if (!handled) {
            return super.onContextItemSelected(item);
        }
        // Subtracts one for the gray header, the same offset as in the item-click handler.
        EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position -1);
        // 删除此会话
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
        // Also removes invite records stored under the same user name.
        inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
        // Removes the conversation from the adapter directly and redraws, without rebuilding the
        // whole list.
        adapter.remove(tobeDeleteCons);
        adapter.notifyDataSetChanged();

        // handled is always true at this point, because unhandled items already returned above.
        return handled ? true : super.onContextItemSelected(item);
    }

    /**
     * 获取消息摘要
     *
     * @param message
     * @param context
     * @return
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    // Puts the sender id into the location_recv template's placeholder.
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getStrng(context, R.string.picture)+ imageBody.getFileName();
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Robot menu messages are checked first, then the is_voice_call attribute (default
                // false). Only other text messages show their plain body.
                if (((DemoHXSDKHelper)HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
                    digest = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
                } else if (message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getStrng(context, R.string.file);
                break;
            default:
                EMLog.e("MessageFragment", "unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Reads a string resource through the given context.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

}
