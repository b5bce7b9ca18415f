/*
 * Extends IBaseView with four list-binding methods, one each for ProductBean, NewBean,
 * MaterialBean and EnterpriseBean items, so one view can fill separate lists from separate calls.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.ProductBean;

import java.util.ArrayList;

/**
 * 我的收藏--View
 */
public interface IMineShouchangView extends IBaseView{

    /**
     * Has the same name as IScoreMallProductView's method but takes ProductBean rather than
     * ScoreProductBean, so the two are separate overloads.
     */
    void bindProductList(ArrayList<ProductBean> productBeanArrayList);

    void bindNewList(ArrayList<NewBean> newBeanArrayList);

    void bindMaterialList(ArrayList<MaterialBean> materialBeanArrayList);

    void bindQiyeList(ArrayList<EnterpriseBean> enterpriseBeanArrayList);
}
