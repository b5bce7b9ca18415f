/*
 * Extends IBaseView with one callback taking a UserInfoBean and an isSuggest flag.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserInfoBean;

public interface IRoleView extends IBaseView {
    void refreshUserInfo(UserInfoBean msg, boolean isSuggest);
}
