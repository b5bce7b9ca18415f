/*
 * Extends IBaseView with one callback, oauthLoginSuccess, that passes the resulting UserToken to
 * the implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserToken;

public interface ILoginOauthView extends IBaseView {
    /**
     * 社交登录
     */
    void oauthLoginSuccess(UserToken userToken);

}
