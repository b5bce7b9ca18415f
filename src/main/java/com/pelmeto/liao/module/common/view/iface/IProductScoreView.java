/*
 * Extends IBaseView with one callback that receives an order status code and order number.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IProductScoreView extends IBaseView {
     void bindScoreStatus(int order_status, String orderNo);
}
