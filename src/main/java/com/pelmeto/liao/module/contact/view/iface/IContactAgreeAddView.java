/*
 * View callbacks reporting, by user id, whether a friend request was agreed to or refused.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IContactAgreeAddView extends IBaseView {
  void agreeAddFriend(String userid);

  void refuseAddFriend(String userid);
}
