/*
 * Adds one callback to the IBaseView contract that takes a String message.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 邮寄地址--View
 */
public interface IAddressView extends IBaseView {
    void saveAddressSuccess(String msg);
}
