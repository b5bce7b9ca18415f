package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;

import java.util.ArrayList;

/**
 * Home screen callbacks. The option lists reuse the parameter name tree, but they carry SortItem
 * lists, not TreeNodeBean.
 */
public interface IXcHomeView extends IBaseView {
    void bindLingyu(ArrayList<TreeNodeBean> tree);
    void bindCaizhi(ArrayList<SortItem> tree);
    void bindGongyi(ArrayList<SortItem> tree);
    void bindBiaomianChuli(ArrayList<SortItem> tree);

    void bindTjEnterprise(ArrayList<EnterpriseBean> tree);
}
