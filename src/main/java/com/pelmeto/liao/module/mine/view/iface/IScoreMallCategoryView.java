/*
 * Extends IBaseView with one method that hands an ArrayList of ProductCategory items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.ProductCategory;

import java.util.ArrayList;

/**
 * 积分商城--View
 */

public interface IScoreMallCategoryView extends IBaseView{

    void bindProductCategory(ArrayList<ProductCategory> list);

}
