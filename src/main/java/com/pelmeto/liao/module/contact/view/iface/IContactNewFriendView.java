/*
 * View callback that receives the new-friend entries as a list of GroupMemberBean.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberBean;

import java.util.ArrayList;

public interface IContactNewFriendView extends IBaseView {
  void getNewFriend(ArrayList<GroupMemberBean> newFriendList);
}
