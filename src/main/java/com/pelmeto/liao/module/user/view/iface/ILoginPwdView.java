/*
 * Extends IBaseView with one callback that delivers the UserToken after a password login.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserToken;

public interface ILoginPwdView extends IBaseView {

    void pwdLoginSuccess(UserToken mUserToken);
}
