/*
 * Join callback taking a group id; unlike the other interfaces here, it does not extend IBaseView.
 */
package com.pelmeto.liao.module.contact.view.iface;

public interface IGroupJoinView {

  void joinGroup(int gid);
}
