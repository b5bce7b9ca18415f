/*
 * Callbacks that deliver a SalerDetailBean and an updated is_attention value to a view.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.SalerDetailBean;

public interface ISalerDetailView extends IBaseView {
    void bindSalerDetail(SalerDetailBean salerDetailBean);

    void bindFocuseStatus(int is_attention);
}
