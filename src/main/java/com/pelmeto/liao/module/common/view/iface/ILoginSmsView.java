/*
 * Extends IBaseView with one callback, smsLoginSuccess, that passes the resulting UserToken to the
 * implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserToken;

public interface ILoginSmsView extends IBaseView {
    /**
     * 手机验证码登录
     */
    void smsLoginSuccess(UserToken userToken);
}
