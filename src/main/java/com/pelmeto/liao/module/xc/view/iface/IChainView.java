package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;

import java.util.ArrayList;

/**
 * Callbacks for the chain screen. Each call carries the page it answers, with the first-level
 * items and the enterprise list bound separately.
 */
public interface IChainView extends IBaseView {
    /** 一级数据*/
    void bindField(int page, ArrayList<SortItem> data);

    /** 列表信息*/
    void bindList(int page, ArrayList<ChainEnterpriseBean> data);
}
