package com.pelmeto.liao.activity;

import com.easemob.chatuidemo.activity.ChatActivity;

/**
 * The chat with customer service: the chat screen, started with the service account as userId.
 */
public class KefuChatActivity extends ChatActivity {
}
