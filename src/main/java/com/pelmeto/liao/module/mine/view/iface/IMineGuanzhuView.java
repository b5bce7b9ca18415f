/*
 * Extends IBaseView with one method that hands an ArrayList of SalerBean items to the implementing
 * view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.SalerBean;

import java.util.ArrayList;

/**
 * 关注活跃的代表--View
 */
public interface IMineGuanzhuView extends IBaseView{

    void bindList(ArrayList<SalerBean> arrayList);
}
