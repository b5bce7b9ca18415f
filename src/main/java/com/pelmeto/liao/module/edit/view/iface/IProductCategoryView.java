/*
 * Callbacks that feed the two-level category picker its first-level list and, per selected parent,
 * its second-level list.
 */
package com.pelmeto.liao.module.edit.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MaterialSortBean;

import java.util.ArrayList;

public interface IProductCategoryView extends IBaseView {
    void bindCategoryLeveOne(ArrayList<MaterialSortBean> materialSortBeans);
    void bindCategoryLeveSecond(ArrayList<MaterialSortBean> materialSortBeans);
}
