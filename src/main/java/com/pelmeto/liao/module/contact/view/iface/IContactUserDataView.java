/*
 * View callback that receives a UserData bean for display.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.UserData;

public interface IContactUserDataView extends IBaseView {
  void getUserData(UserData bean);
}
