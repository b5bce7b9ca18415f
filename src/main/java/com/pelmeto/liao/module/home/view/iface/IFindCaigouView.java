/*
 * Callbacks through which a presenter gives a view a list of GongxuBean entries and a list of
 * SortItem choices for hangye.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.GongxuBean;

import java.util.ArrayList;

public interface IFindCaigouView extends IBaseView {
    void bindGongxuList(ArrayList<GongxuBean> beans);

    void bindHangye(ArrayList<SortItem> beans);
}
