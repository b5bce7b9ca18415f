/*
 * Extends IBaseView with one callback that hands the implementing view a UserInfoBean.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserInfoBean;

public interface IUserRefreshView extends IBaseView {

    public void getUserInfo(UserInfoBean userInfo);//get用户详细信息
}
