/*
 * View callbacks that deliver a ContactMemberDetailBean for a group member, and a message once
 * setting its beizhu succeeds.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.ContactMemberDetailBean;

public interface IGroupMemberDetailView extends IBaseView {
  void bindGroupMemberDetail(ContactMemberDetailBean bean);

  void setBeizhuSuccess(String msg);
}
