/*
 * Extends IBaseView with one method that hands an ArrayList of RecodeBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.RecodeBean;

import java.util.ArrayList;

/**
 * 兑换记录--View
 */
public interface IRecodeView extends IBaseView{

    void bindRecodeList(ArrayList<RecodeBean> list);
}
