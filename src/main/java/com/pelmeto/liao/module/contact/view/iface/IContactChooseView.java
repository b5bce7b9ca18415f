/*
 * View callback that receives the MemberMultiBean list which a contact-choosing screen binds for
 * display.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.MemberMultiBean;

import java.util.ArrayList;

public interface IContactChooseView extends IBaseView {
  void bindContactList(ArrayList<MemberMultiBean> list);
}
