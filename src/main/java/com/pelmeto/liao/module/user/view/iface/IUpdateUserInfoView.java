/*
 * Extends IBaseView with one callback that carries the update result as a String.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IUpdateUserInfoView extends IBaseView{

    public void upDateUserInfo(String result);

}
