/*
 * View callback that receives the user id of a friend that was deleted.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IContactDeleteView extends IBaseView {
  void deleteFriend(String userid);
}
