/*
 * Extends IBaseView with one method that hands an ArrayList of SortItem entries to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

/**
 * 积分商城--View
 */

public interface IScoreMallRangeView extends IBaseView{

    void bindProductRange(ArrayList<SortItem> result);

}
