/*
 * View callback that receives the raw retrofit Response rather than a parsed bean.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.Response;

public interface IDakaForVipLimitView extends IBaseView {
  void bindDaka(Response msg);
}
