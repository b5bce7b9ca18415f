/*
 * Extends IBaseView with one method that hands an ArrayList of ProductBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductBean;

import java.util.ArrayList;

/**
 * 我的数据--View
 */
public interface IMineProductView extends IBaseView {

    void bindProduceList(ArrayList<ProductBean> list);

}
