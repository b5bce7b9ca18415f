/*
 * Extends IBaseView with one method that receives a whole ProductCarBean instead of a list.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

/**
 * 积分商城购物车列表--View
 */
public interface IScoreMallCarListView extends IBaseView{

    void bindCarList(ProductCarBean carBean);
}
