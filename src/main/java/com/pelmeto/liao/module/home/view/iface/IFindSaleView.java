/*
 * Adds delivery of a SalerBean list to the shared category callbacks.
 */
package com.pelmeto.liao.module.home.view.iface;

import com.pelmeto.liao.module.home.entity.SalerBean;

import java.util.ArrayList;

public interface IFindSaleView extends IFindBaseView {
    void bindSalerList(ArrayList<SalerBean> beans);
}
