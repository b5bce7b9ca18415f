/*
 * Callback through which the presenter hands one page of product rows to the list screen.
 */
package com.pelmeto.liao.module.shop.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.ProductCarBean;

import java.util.ArrayList;

public interface IGoodListView extends IBaseView{
    void getGoodList(ArrayList<ProductCarBean.OderGood> oderGoodRows);
}
