/*
 * View callbacks that deliver either the full OptionBean list or a single OptionBean after one is
 * added.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.contact.entity.OptionBean;

import java.util.ArrayList;

public interface IContactOptionView extends IBaseView {
  void getCreateOption(ArrayList<OptionBean> optionList);

  void addCreateOption(OptionBean bean);
}
