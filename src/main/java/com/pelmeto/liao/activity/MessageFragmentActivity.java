package com.pelmeto.liao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.MessageType;
import com.pelmeto.liao.fragment.BusinessFragment;
import com.pelmeto.liao.fragment.ChatAllHistoryFragment;
import com.pelmeto.liao.fragment.SystemMessageFragment;
import com.pelmeto.liao.tools.MyLog;

import java.util.Hashtable;

public class MessageFragmentActivity extends BaseActivity implements EMEventListener {

    public static final String REC_SYS_MSG_ACTION = "com.pelmeto.liao.fragment.MyMessageActivity.REC_SYS_MSG_ACTION";
    public static final String REC_XUQIU_COMING_MSG_ACTION = "com.pelmeto.liao.fragment.MyMessageActivity.REC_XUQIU_COMING_MSG_ACTION";
    public static final String REC_CHAT_MSG_ACTION = "com.pelmeto.liao.activity.MyMessageActivity.REC_CHAT_MSG_ACTION";
    private final String tag = "MyMessageActivity";
    ImageView red_tip, red_tip2, red_tip3;
    private TextView select1, select2, select3;
    private Fragment showingFragment;
    private BusinessFragment businessFragment;
    private ChatAllHistoryFragment messageFragment;
    private SystemMessageFragment systemMessageFragment;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        RelativeLayout home = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title_select, null);
        red_tip = (ImageView) home.findViewById(R.id.red_tip);
        red_tip2 = (ImageView) home.findViewById(R.id.red_tip2);
        red_tip3 = (ImageView) home.findViewById(R.id.red_tip3);
        LinearLayout layout_back = (LinearLayout) home.findViewById(R.id.layout_back);
        layout_back.setVisibility(View.VISIBLE);
        layout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageFragmentActivity.this.onBackPressed();
            }
        });
        select1 = (TextView) home.findViewById(R.id.select1);
        select2 = (TextView) home.findViewById(R.id.select2);
        select3 = (TextView) home.findViewById(R.id.select3);
        select1.setText("业务");
        select2.setText("咨询");
        select3.setText("系统");
        select1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!select1.isSelected()) {
                    select1.setSelected(true);
                    select1.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_white));
                    select2.setSelected(false);
                    select2.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    select3.setSelected(false);
                    select3.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    switchContent(businessFragment);
                    refresh();
                }
            }
        });
        select2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!select2.isSelected()) {
                    select1.setSelected(false);
                    select1.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    select2.setSelected(true);
                    select2.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_white));
                    select3.setSelected(false);
                    select3.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    switchContent(messageFragment);
                }
            }
        });
        select3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!select3.isSelected()) {
                    select1.setSelected(false);
                    select1.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    select2.setSelected(false);
                    select2.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_brown));
                    select3.setSelected(true);
                    select3.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_white));
                    switchContent(systemMessageFragment);
                    refresh();
                }

            }
        });
        ImageView search = (ImageView) home.findViewById(R.id.search);
        search.setVisibility(View.GONE);
        titleBar.setContentView(home);
    }

    IntentFilter filter;

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_message);
        businessFragment = new BusinessFragment();
        messageFragment = new ChatAllHistoryFragment();
        systemMessageFragment = new SystemMessageFragment();
        if (getIntent().getBooleanExtra("jump_my", false)) {
            select1.setSelected(true);
            select1.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_white));
            Bundle data = new Bundle();
            data.putBoolean("jump_my", true);
            businessFragment.setArguments(data);
            switchContent(businessFragment);
        } else {
            select2.setSelected(true);
            select2.setTextColor(MessageFragmentActivity.this.getResources().getColor(R.color.text_white));
            switchContent(messageFragment);
        }

        refreshUI();

        filter = new IntentFilter();
        filter.addAction(REC_SYS_MSG_ACTION);
        filter.addAction(REC_XUQIU_COMING_MSG_ACTION);
        filter.addAction(REC_CHAT_MSG_ACTION);
        registerReceiver(receiver, filter);
    }

    EMConversation kefu_conv;
    EMConversation sys_conv;

    public void refresh() {
        loadConversation();
        MyLog.i("refresh ---------");
        if (sys_conv != null) {
            MyLog.i("sys_conv -------  ");
            int newsMesgCount = 0, xuqiuMsgCount = 0, sysMsgCount = 0;
            for (int i = 0; i < sys_conv.getMsgCount(); i++) {
                EMMessage msg = sys_conv.getMessage(i, false);
                try {
                    int msg_type = msg.getIntAttribute("msg_type");
                    if (msg_type == MessageType.SYSTEM_MESSAGE) {
                        if (msg.isUnread()) {
                            newsMesgCount++;
                        }
                    } else {
                        if (msg.isUnread()) {
                            xuqiuMsgCount++;
                        }
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            if (xuqiuMsgCount > 0) {
                red_tip2.setVisibility(View.VISIBLE);
            } else {
                red_tip2.setVisibility(View.GONE);
            }

            if (kefu_conv != null) {
                sysMsgCount = kefu_conv.getUnreadMsgCount();
            }
            if (newsMesgCount > 0) {
                sysMsgCount += newsMesgCount;
            }
            if (sysMsgCount > 0) {
                red_tip3.setVisibility(View.VISIBLE);
            } else {
                red_tip3.setVisibility(View.GONE);
            }


        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(REC_SYS_MSG_ACTION)) {
                if (showingFragment == systemMessageFragment) {
                    systemMessageFragment.reloadData();
                    if (sys_conv != null) {
                        for (int i = 0; i < sys_conv.getMsgCount(); i++) {
                            EMMessage msg = sys_conv.getMessage(i, false);
                            try {
                                int msg_type = msg.getIntAttribute("msg_type");
                                if (msg_type == MessageType.SYSTEM_MESSAGE) {
                                    sys_conv.markMessageAsRead(msg.getMsgId());
                                }
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    SystemMessageFragment.reloadDataFlag = true;
                    refresh();
                }
            } else if (action.equals(REC_XUQIU_COMING_MSG_ACTION)) {
                if (select1.isSelected()) {
                    businessFragment.reloadData();
                    if (sys_conv != null) {
                        for (int i = 0; i < sys_conv.getMsgCount(); i++) {
                            EMMessage msg = sys_conv.getMessage(i, false);
                            try {
                                int msg_type = msg.getIntAttribute("msg_type");
                                if (msg_type != MessageType.SYSTEM_MESSAGE) {
                                    sys_conv.markMessageAsRead(msg.getMsgId());
                                }
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    BusinessFragment.reloadDataFlag = true;
                    refresh();
                }
            }
        }
    };

    private void loadConversation() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getUserName().equals("xcus2016060754546")) {// 客服聊天
                kefu_conv = conversation;
            } else if (conversation.getUserName().equals("system")) {// 系统消息
                sys_conv = conversation;
            }
        }
    }

    public void switchContent(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (showingFragment != null) {
            transaction.hide(showingFragment);
        }
        if (!to.isAdded()) {
            transaction.add(R.id.message_frame, to).commit();
        } else {
            transaction.show(to).commit();
        }
        showingFragment = to;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
        // 注册一个聊天数据监听
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();

                refreshUI();
                break;
            }

            case EventOfflineMessage: {
                refreshUI();
                break;
            }

            case EventConversationListChanged: {
                refreshUI();
                break;
            }

            default:
                break;
        }
    }

    private void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新未读消息标记
                updateUnreadLabel();
                if (showingFragment == messageFragment) {
                    if (messageFragment != null) {
                        messageFragment.refresh();
                    }
                } else if (showingFragment == systemMessageFragment) {
                    if (systemMessageFragment != null) {
                        systemMessageFragment.refresh();
                    }
                }
            }
        });
    }

    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            red_tip.setVisibility(View.VISIBLE);
        } else {
            red_tip.setVisibility(View.INVISIBLE);
        }
    }

    public int getUnreadMsgCountTotal() {
        int chatroomUnreadMsgCount = 0;
        int kefuUnredMsgCount = 0;
        int systemUnreadMsg = 0;
        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
                continue;
            }
            if (conversation.getUserName().equals("xcus2016060754546")) { // 过滤掉客服消息
                kefuUnredMsgCount = kefuUnredMsgCount + conversation.getUnreadMsgCount();
                continue;
            } else if (conversation.getUserName().equals("system")) {// 系统消息
                systemUnreadMsg = systemUnreadMsg + conversation.getUnreadMsgCount();
                continue;
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount - kefuUnredMsgCount - systemUnreadMsg;
    }
}
