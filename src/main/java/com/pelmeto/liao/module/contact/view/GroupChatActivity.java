package com.pelmeto.liao.module.contact.view;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.talvalia.ui.CustomTitleBar;

/**
 * A directory's group chat: the chat screen on the directory's chat room (KEY_ID), titled with
 * the directory's name (KEY_TITLE).
 */
public class GroupChatActivity extends ChatActivity {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		CommunityGroupItem group = new CommunityGroupItem();
		group.setName(getIntent().getStringExtra("KEY_TITLE"));
		getIntent().putExtra("chatType", 3).putExtra("groupId", getIntent().getStringExtra("KEY_ID")).putExtra("data", group);
		super.initTitle(titleBar);
	}
}
