/*
 * Search variant of the friend callback that passes the raw retrofit Response instead of a list.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.Response;

public interface IcontactFriendForSearchView extends IBaseView {
  void getGroupFriend(Response msg);
}
