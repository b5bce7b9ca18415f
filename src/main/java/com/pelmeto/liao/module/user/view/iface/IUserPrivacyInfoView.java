/*
 * Extends IBaseView with two callbacks that both receive a whole ArrayList of UserPrivacyInfoBean.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.UserPrivacyInfoBean;

import java.util.ArrayList;

public interface IUserPrivacyInfoView extends IBaseView {
    public void getUserPrivacyInfo(ArrayList<UserPrivacyInfoBean> userPrivacyInfoBean);//获取用户隐私信息

    public void reviseUserPrivacyInfo(ArrayList<UserPrivacyInfoBean> userPrivacyInfoBean);//修改用户隐私信息
}
