/*
 * Extends IBaseView with one method that hands an ArrayList of GongxuBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.GongxuBean;

import java.util.ArrayList;

/**
 * 我的需求--View
 */
public interface IMineXuqiuView extends IBaseView{

    void bindGongxuList(ArrayList<GongxuBean> gongxuBeanArrayList);
}
