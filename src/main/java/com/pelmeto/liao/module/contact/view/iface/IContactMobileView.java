/*
 * View callback that receives a list of GroupMemberBean entries through getContactData.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupMemberBean;

import java.util.ArrayList;

public interface IContactMobileView extends IBaseView {
  void getContactData(ArrayList<GroupMemberBean> list);
}
