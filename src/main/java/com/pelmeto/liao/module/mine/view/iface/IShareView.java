/*
 * Extends IBaseView with one callback that passes an OrderShareBean to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.OrderShareBean;

/**
 * 分享--View
 */
public interface IShareView extends IBaseView{

    void getShareResult(OrderShareBean orderShareBean);
}
