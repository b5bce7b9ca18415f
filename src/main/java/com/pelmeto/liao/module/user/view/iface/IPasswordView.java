/*
 * Extends IBaseView with one callback that passes a message String once the password is set.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IPasswordView extends IBaseView {

    void setPwdSuccess(String msg);
}
