package com.pelmeto.liao.module.contact.view;

/**
 * The older name of a user's home page, still started by the message lists with the same extras
 * (KEY_ID, KEY_FROM_TYPE); it is GroupMemberDetailNewActivity.
 */
public class GroupMemberDetailActivity extends GroupMemberDetailNewActivity {
}
