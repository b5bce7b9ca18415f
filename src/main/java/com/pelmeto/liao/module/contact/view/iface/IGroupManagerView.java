/*
 * View callbacks for managing a group's members: the friend list as GroupMemberBean entries, plus
 * a message after a friend is removed or added.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberBean;

import java.util.ArrayList;

public interface IGroupManagerView extends IBaseView {
  void getFriendList(ArrayList<GroupMemberBean> friendList);

  void removeFriendToGroup(String msg);

  void addFriendToGroup(String msg);

}
