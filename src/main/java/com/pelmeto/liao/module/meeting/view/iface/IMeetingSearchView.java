/*
 * Callbacks a presenter calls when its meeting search or hot-tag request returns, each giving the
 * screen a ready list.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.TagBean;

import java.util.ArrayList;

/**
 * Meeting search: one page of results and the hot tags.
 */
public interface IMeetingSearchView extends IBaseView {
    void bindSearchMeeting(ArrayList<InvestmentMeeting> list);

    /**
     * Despite the get prefix, this hands tags to the view and returns nothing.
     */
    void getHotTag(ArrayList<TagBean> list);
}
