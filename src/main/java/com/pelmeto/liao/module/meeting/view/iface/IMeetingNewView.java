/*
 * Four callbacks: one delivers a page of InvestmentMeeting rows, and three deliver SortItem lists,
 * one for each filter pop-up (category, industry and time). Each list is handed over whole as an
 * ArrayList.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

import java.util.ArrayList;

/**
 * Meeting list with filters: one page of meetings and the category, industry and time choices.
 */
public interface IMeetingNewView extends IBaseView {
    void bindMeetingNew(ArrayList<InvestmentMeeting> list);

    void bindCategoryPop(ArrayList<SortItem> list);

    void bindHangyePop(ArrayList<SortItem> list);

    void bindTimePop(ArrayList<SortItem> list);
}
