/*
 * View callback that receives the AddStatusBean result after a friend is added.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.AddStatusBean;

public interface IContactAddView extends IBaseView {
  void addFriend(AddStatusBean bean);
}
