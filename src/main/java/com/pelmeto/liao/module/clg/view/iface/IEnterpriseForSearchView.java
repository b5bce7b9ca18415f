/*
 * Single-callback view contract that receives the whole Response rather than a typed list, leaving
 * extraction of entries to the view.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.Response;

public interface IEnterpriseForSearchView extends IBaseView {

    void bindEnterpriseList(Response response);
}
