/*
 * Callbacks a view implements to receive three SortItem option lists, through bindCaizhi,
 * bindGongyi and bindBiaomianChuli, plus a MaterialAttBean list through bindList.
 */
package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.xc.entity.MaterialAttBean;

import java.util.ArrayList;

public interface IPartView extends IBaseView {
    void bindCaizhi(ArrayList<SortItem> data);

    void bindGongyi(ArrayList<SortItem> data);

    void bindBiaomianChuli(ArrayList<SortItem> data);

    void bindList(ArrayList<MaterialAttBean> data);


}
