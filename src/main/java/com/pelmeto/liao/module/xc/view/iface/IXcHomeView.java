/*
 * Adds to IBaseView one callback taking a TreeNodeBean tree, three taking SortItem lists and one
 * taking EnterpriseBean entries; nothing here fixes the order in which a presenter calls them.
 */
package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;

import java.util.ArrayList;

/**
 * Home screen callbacks.
 */
public interface IXcHomeView extends IBaseView {
    void bindLingyu(ArrayList<TreeNodeBean> tree);
    void bindCaizhi(ArrayList<SortItem> items);
    void bindGongyi(ArrayList<SortItem> items);
    void bindBiaomianChuli(ArrayList<SortItem> items);

    void bindTjEnterprise(ArrayList<EnterpriseBean> enterprises);
}
