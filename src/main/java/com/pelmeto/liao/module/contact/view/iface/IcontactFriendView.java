/*
 * View callback that receives a group's friends as a list of GroupMemberBean entries.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberBean;

import java.util.ArrayList;

public interface IcontactFriendView extends IBaseView {
   void getGroupFriend(ArrayList<GroupMemberBean> list);
}
