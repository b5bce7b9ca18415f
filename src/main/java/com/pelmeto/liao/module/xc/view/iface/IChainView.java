package com.pelmeto.liao.module.xc.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.xc.entity.ChainEnterpriseBean;

import java.util.ArrayList;

/**
 * Callbacks for the chain screen. bindField carries the field id it answers, and bindList the
 * total count of enterprises with one page of them.
 */
public interface IChainView extends IBaseView {
    /** 一级数据*/
    void bindField(int fieldId, ArrayList<SortItem> data);

    /** 列表信息*/
    void bindList(int total, ArrayList<ChainEnterpriseBean> data);
}
