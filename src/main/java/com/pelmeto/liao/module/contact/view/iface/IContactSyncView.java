/*
 * View callback that passes an untyped Object result through getMessageBody.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IContactSyncView extends IBaseView {
  void getMessageBody(Object o);
}
