/*
 * Extends IBaseView with two callbacks, bindJiaoseOne and bindJiaoseTwo, which both take an
 * ArrayList of JiaoseOneBean.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.user.entity.JiaoseOneBean;

import java.util.ArrayList;

public interface IJiaoseView extends IBaseView {

    void bindJiaoseOne(ArrayList<JiaoseOneBean> jiaoseOneBean);

    void bindJiaoseTwo(ArrayList<JiaoseOneBean> jiaoseOneBean);

}
