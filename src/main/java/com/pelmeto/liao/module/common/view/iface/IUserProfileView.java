/*
 * Extends IBaseView with one callback, getUserInfoSuccess, that passes a UserInfoBean to the
 * implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserInfoBean;

public interface IUserProfileView extends IBaseView {
       void  getUserInfoSuccess(UserInfoBean userInfoBean);
}
