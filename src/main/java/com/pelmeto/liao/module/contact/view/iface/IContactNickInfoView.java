/*
 * View callback that binds a ContactNickName bean into the screen.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.ContactNickName;

public interface IContactNickInfoView extends IBaseView {
  void bindContactNick(ContactNickName bean);
}
