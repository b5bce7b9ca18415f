/*
 * Callbacks through which a presenter hands a view a DemandBean list and reports jiedan success.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.DemandBean;

import java.util.ArrayList;

public interface IDemandView extends IBaseView {
    void bindDemandList(ArrayList<DemandBean> list);

    void jiedanSuccess();
}
