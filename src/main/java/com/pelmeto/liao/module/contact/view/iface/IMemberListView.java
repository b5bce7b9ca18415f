/*
 * View callback that binds a GroupMemberListBean holding the group's members.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;

public interface IMemberListView extends IBaseView {
  void bindMemberList(GroupMemberListBean bean);
}
