/*
 * View callbacks for a chat contact screen: one delivers a list of UserIconNickBean users and the
 * other a list of GroupSimpleBean groups, each separately.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupSimpleBean;
import com.pelmeto.liao.module.contact.entity.UserIconNickBean;

import java.util.ArrayList;

public interface IContactChatView extends IBaseView {
  void loadUserList(ArrayList<UserIconNickBean> userList);

  void loadGroupList(ArrayList<GroupSimpleBean> groupList);
}
