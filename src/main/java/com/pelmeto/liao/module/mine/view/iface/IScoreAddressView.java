/*
 * Extends IBaseView with one method that hands an ArrayList of MineLocationBean entries to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MineLocationBean;

import java.util.ArrayList;

/**
 * 积分商城收货地址--View
 */
public interface IScoreAddressView extends IBaseView{

    void bindAddressList(ArrayList<MineLocationBean> list);
}
