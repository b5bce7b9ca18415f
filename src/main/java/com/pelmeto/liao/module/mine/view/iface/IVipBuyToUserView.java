/*
 * Extends IBaseView with a method that binds an ArrayList of VipBuyTypeBean options and one that
 * takes a TipBean.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;

import java.util.ArrayList;

/**
 * vip开通--View
 */
public interface IVipBuyToUserView extends IBaseView{

    void bindVipTypeList(ArrayList<VipBuyTypeBean> list);

    void bindVipTip(TipBean tipBean);
}
