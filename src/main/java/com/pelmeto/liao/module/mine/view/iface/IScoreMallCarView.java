/*
 * Extends IBaseView with two callbacks, each passing a String result message for a cart action.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 积分商城购物车--View
 */
public interface IScoreMallCarView extends IBaseView{

    void addToCarSuccess(String resultMsg);

    void deleteCarGoodsSuccess(String resultMsg);
}
