/*
 * Extends IBaseView with a method that binds an ArrayList of EnterpriseBean items and a
 * no-argument callback for a finished quit.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.EnterpriseBean;

import java.util.ArrayList;

/**
 * 我的数据--View
 */
public interface IMineCompanyView extends IBaseView {

    void bindCompany(ArrayList<EnterpriseBean> list);

    void quitCompanySuccess();
}
