/*
 * Extends IBaseView with one void method that takes a ProductCarBean; despite the get prefix, it
 * returns nothing.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

/**
 * 我的订单--View
 */
public interface IMineOrderView extends IBaseView{

    void getOrderList(ProductCarBean bean);
}
