/*
 * Adds to IBaseView only a start/stop counter pair, the same two methods IRegisterView declares.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IForgotPwdView extends IBaseView {
    public void startCounter();

    public void stopCounter();
}
