/*
 * Adds delivery of a ProductBean list to the shared category callbacks.
 */
package com.pelmeto.liao.module.home.view.iface;

import com.pelmeto.liao.module.home.entity.ProductBean;

import java.util.ArrayList;

public interface IFindProduceView extends IFindBaseView {
    void bindProduceList(ArrayList<ProductBean> beans);
}
