/*
 * Extends IBaseView with one callback that hands the implementing view an ArrayList of
 * EnterpriseBean.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.EnterpriseBean;

import java.util.ArrayList;

public interface IJoinCompanyView extends IBaseView {

    /**
     * 绑定企业列表
     */
    void bindDetail(ArrayList<EnterpriseBean> enterpriseBeanList);
}
