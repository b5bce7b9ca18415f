/*
 * Single-callback view contract that receives a loaded list of EnterpriseBean entries to show.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.EnterpriseBean;

import java.util.ArrayList;

public interface IEnterpriseView extends IBaseView {
    void bindEnterpriseList(ArrayList<EnterpriseBean> enterpriseList);
}
