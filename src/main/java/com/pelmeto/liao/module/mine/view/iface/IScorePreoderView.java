/*
 * Extends IBaseView with one method that passes a single ProductCarBean to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

/**
 * 下单--View
 */
public interface IScorePreoderView extends IBaseView{

    void bindScorePreoder(ProductCarBean productCarBean);
}
