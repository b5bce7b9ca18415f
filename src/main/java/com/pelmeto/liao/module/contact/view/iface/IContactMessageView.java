/*
 * View callback that receives a MessageBean from the mine module.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.MessageBean;

public interface IContactMessageView extends IBaseView {
  void getMessageBody(MessageBean bean);
}
