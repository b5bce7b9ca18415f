/*
 * Extends IBaseView with a success and failure pair: success carries a type and PayObjBean,
 * failure a type, payType and order number.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.PayObjBean;

public interface IPayView extends IBaseView {

    void getPayObjSuccess(int type, PayObjBean priceBean);

    void getPayObjFail(int type, int payType, String orderNo);
}
