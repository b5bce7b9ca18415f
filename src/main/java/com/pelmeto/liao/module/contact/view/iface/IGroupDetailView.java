/*
 * View callback that binds a ContactGroupDetailBean holding a group's details into the screen.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;

public interface IGroupDetailView extends IBaseView {
  void bindGroupDetail(ContactGroupDetailBean bean);
}
