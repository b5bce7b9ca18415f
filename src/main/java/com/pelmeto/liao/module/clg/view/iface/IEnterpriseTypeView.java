/*
 * Single-callback view contract; despite its getter-like name, getEnterpriseType receives the
 * loaded EnterpriseTypeBean and returns nothing.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.EnterpriseTypeBean;

public interface IEnterpriseTypeView extends IBaseView {
    void getEnterpriseType(EnterpriseTypeBean enterpriseTypeBean);
}
