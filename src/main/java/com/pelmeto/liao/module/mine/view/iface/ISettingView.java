/*
 * Extends IBaseView with a callback that takes an AppMessageBean together with a boolean isShow,
 * and one that takes a KefuBean.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.entity.AppMessageBean;

/**
 * 系统设置界面--view
 */

public interface ISettingView extends IBaseView {
    void showAppMessage(AppMessageBean appMessageBean, boolean isShow);

    void bindTel(KefuBean kefuBean);
}
