/*
 * Extends IBaseView with one method that takes an ArrayList of the nested ProductCarBean.CarOrder
 * type rather than whole ProductCarBean objects.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

import java.util.ArrayList;

/**
 * 积分商城我的订单--View
 */
public interface IScoreMallOrderView extends IBaseView{

    void bindScoreMallOrder(ArrayList<ProductCarBean.CarOrder> carOrderArrayList);
}
