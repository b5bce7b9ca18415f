/*
 * View contract through which a presenter delivers two separate SortItem lists, each bound by its
 * own method.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface IGaojisaixuanView extends IBaseView{

    void bindGongneng(ArrayList<SortItem> sortItems);
    void bindGongyi(ArrayList<SortItem> sortItems);
}
