/*
 * View callback that receives the list of OptionBean entries to bind.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.OptionBean;

import java.util.ArrayList;

public interface IGroupOptionView extends IBaseView {
  void bindOptionList(ArrayList<OptionBean> list);
}
