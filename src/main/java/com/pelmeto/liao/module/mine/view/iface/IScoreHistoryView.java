/*
 * Extends IBaseView with one method that hands an ArrayList of ScoreHistoryBean entries to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.ScoreHistoryBean;

import java.util.ArrayList;

/**
 * 积分明细--View
 */
public interface IScoreHistoryView extends IBaseView{

    void bindHistoryList(ArrayList<ScoreHistoryBean> list);
}
