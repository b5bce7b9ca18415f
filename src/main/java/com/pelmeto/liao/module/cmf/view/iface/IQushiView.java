/*
 * View contract that receives a list of NewBean entries together with the page number they belong
 * to.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.NewBean;

import java.util.ArrayList;

public interface IQushiView extends IBaseView {
    void bindNewsList(ArrayList<NewBean> list, int pageIndex);
}
