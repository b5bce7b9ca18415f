/*
 * Adds to IBaseView a start/stop counter pair plus callbacks to bind an oauth user and report
 * success.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IBindMobileView extends IBaseView {
    public void startCounter();

    public void stopCounter();

    public void bindOauthUser();

    public void bindOauthuserSuccess();
}
