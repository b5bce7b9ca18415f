/*
 * Extends IBaseView with one method that hands an ArrayList of YixiangBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.YixiangBean;

import java.util.ArrayList;

/**
 * 意向用户--View
 */
public interface IYixiangView extends IBaseView{

    void bindYixiangList(ArrayList<YixiangBean> list);
}
