/*
 * Extends IBaseView with one method that hands an ArrayList of SalerBean users to the implementing
 * view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.SalerBean;

import java.util.ArrayList;

/**
 * 转交代表权限--View
 */
public interface IZhuanjiaoView extends IBaseView{

    void bindUserList(ArrayList<SalerBean> list);
}
