/*
 * View callback that passes a list of SortItem entries through its getHangye method.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface IContactHangyeView extends IBaseView {
  void getHangye(ArrayList<SortItem> hangyeList);
}
