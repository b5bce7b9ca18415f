/*
 * Callbacks that deliver the first and second levels of MaterialSortBean categories to a view; the
 * other find views extend it.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MaterialSortBean;

import java.util.ArrayList;

public interface IFindBaseView extends IBaseView {
    void bindMateralLeveOne(ArrayList<MaterialSortBean> beans);
    void bindMateralLeveSecond(ArrayList<MaterialSortBean> beans);
}
