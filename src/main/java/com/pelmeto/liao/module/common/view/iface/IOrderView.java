/*
 * Extends IBaseView with a pair of outcomes: makeOrderSuccess carries an OrderBean, makeOrderFail
 * a type code and order number.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.OrderBean;

public interface IOrderView extends IBaseView {

    void makeOrderSuccess(OrderBean orderBean);

    void makeOrderFail(int type, String orderNO);
}
