/*
 * Single callback that hands a view a list of ProductBean items.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductBean;

import java.util.ArrayList;

public interface ISalerProductView extends IBaseView {
    void bindProduceList(ArrayList<ProductBean> list);
}
