/*
 * View callback that hands back the GroupCreateBean produced when a group is created.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupCreateBean;

public interface IContactGroupCreateView extends IBaseView {
  void goupCreate(GroupCreateBean bean);
}
