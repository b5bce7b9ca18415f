/*
 * View callbacks that each receive a ProductCarBean, one for preorder info and one for the total.
 */
package com.pelmeto.liao.module.shop.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

public interface IPreOrderView extends IBaseView{

    void getPreOrderInfo(ProductCarBean productCarBean);

    void getTotalMoney(ProductCarBean productCarBean);
}
