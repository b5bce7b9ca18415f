/*
 * View callback for member search that receives the raw retrofit Response, unparsed.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.Response;

public interface IMemberListViewForSearch extends IBaseView {
  void bindMemberListForSearch(Response msg);
}
