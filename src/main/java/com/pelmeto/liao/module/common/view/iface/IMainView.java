/*
 * Extends IBaseView with one callback that passes an AppMessageBean to the implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.AppMessageBean;

public interface IMainView extends IBaseView {
      void showAppMessage(AppMessageBean appMessageBean);
}
