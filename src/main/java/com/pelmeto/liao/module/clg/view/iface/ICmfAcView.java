/*
 * View contract for a material browsing screen: bindCmfData receives the MaterialBean results,
 * while the other three methods each receive a SortItem list for a separate category.
 */
package com.pelmeto.liao.module.clg.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.MaterialBean;

import java.util.ArrayList;

public interface ICmfAcView extends IBaseView {
    void bindLingyu(ArrayList<SortItem> lingyuList);

    void bindCaizhi(ArrayList<SortItem> caizhiList);

    void bindCmfData(ArrayList<MaterialBean> cmfList);

    void bindGongneng(ArrayList<SortItem> gongnengList);
}
