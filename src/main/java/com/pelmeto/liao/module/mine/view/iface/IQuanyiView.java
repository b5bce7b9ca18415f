/*
 * Extends IBaseView with one method that hands an ArrayList of VipQuanyiDetailBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.VipQuanyiDetailBean;

import java.util.ArrayList;

/**
 * vip权益--View
 */
public interface IQuanyiView extends IBaseView{

    void bindQuanyiList(ArrayList<VipQuanyiDetailBean> list);
}
