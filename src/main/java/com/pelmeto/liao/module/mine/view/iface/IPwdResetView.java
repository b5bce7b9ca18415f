/*
 * Extends IBaseView with one callback that passes a String message.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 找回密码--view
 */
public interface IPwdResetView extends IBaseView{

    void pwdReset(String msg);
}
