/*
 * View callback that receives a list of GroupJiluBean entries to bind into the screen.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.GroupJiluBean;

import java.util.ArrayList;

public interface IContactJiluView extends IBaseView {
  void bindContactJiluList(ArrayList<GroupJiluBean> list);
}
