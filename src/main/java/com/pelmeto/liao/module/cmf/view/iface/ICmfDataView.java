/*
 * View contract for a screen that receives two SortItem lists and a paged list of MaterialBean.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.MaterialBean;

import java.util.ArrayList;

public interface ICmfDataView extends IBaseView {
    void bindLingyu(ArrayList<SortItem> data);

    void bindSence(ArrayList<SortItem> data);

    /**
     * page is the page these materials belong to.
     */
    void bindCmfMaters(ArrayList<MaterialBean> data,int page);
}
