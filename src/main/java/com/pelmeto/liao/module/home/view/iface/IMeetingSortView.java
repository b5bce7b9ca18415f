/*
 * Callbacks that deliver three SortItem lists to a view, one each for time, category and leixing.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface IMeetingSortView extends IBaseView {

    void bindSortTime(ArrayList<SortItem> sortItems);

    void bindSortCategory(ArrayList<SortItem> sortItems);

    void bindSortLeixing(ArrayList<SortItem> sortItems);
}
