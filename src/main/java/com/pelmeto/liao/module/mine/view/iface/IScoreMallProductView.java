/*
 * Extends IBaseView with one method that hands an ArrayList of ScoreProductBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.ScoreProductBean;

import java.util.ArrayList;

/**
 * 积分商城商品--View
 */
public interface IScoreMallProductView extends IBaseView{

    void bindProductList(ArrayList<ScoreProductBean> list);
}
