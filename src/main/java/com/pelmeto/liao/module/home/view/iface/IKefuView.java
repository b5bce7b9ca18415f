/*
 * Single callback that hands a view one KefuBean.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.KefuBean;

public interface IKefuView extends IBaseView {
    void bindKefuTel(KefuBean kefuTel);
}
