/*
 * Callbacks that UserRegisterFragment implements: bindList receives each page of UserRegisterBean
 * rows, and the two status methods receive the new status for the clicked row.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.UserRegisterBean;

import java.util.ArrayList;

public interface IUserRegisterView extends IBaseView {
    void bindList(ArrayList<UserRegisterBean> list);

    void bindFocuseStatus(int guanzhuStatus);

    void bindShouchangStatus(int collectionStatus);
}
