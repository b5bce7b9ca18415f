/*
 * View callback that receives the ContactGroupBean list to bind into a contact list.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.ContactGroupBean;

import java.util.ArrayList;

public interface IContactListView extends IBaseView {
  void bindContactList(ArrayList<ContactGroupBean> list);
}
