/*
 * View callback through which shenghe passes an untyped Object result.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IContactShengheView extends IBaseView {
  void shenghe(Object o);
}
