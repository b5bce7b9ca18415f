/*
 * View callbacks for a member detail screen: one delivers the loaded GroupMemberDetailBean, the
 * other a message after an update.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberDetailBean;

public interface IContactMemberDetailView extends IBaseView {
  void upDateContactInfo(String msg);
  void getContactInfo(GroupMemberDetailBean bean);
}
