/*
 * Adds to IBaseView just the start/stop counter pair also found in IForgotPwdView and
 * IBindMobileView.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IRegisterView extends IBaseView {

    public void startCounter();


    public void stopCounter();

}
