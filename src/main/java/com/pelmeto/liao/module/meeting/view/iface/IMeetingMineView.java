/*
 * A single callback delivering one page as an ArrayList of InvestmentMeeting, the same row type
 * the favourites and calendar lists use.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

import java.util.ArrayList;

/**
 * Receives one page of the meetings the user signed up for.
 */
public interface IMeetingMineView extends IBaseView {
    void getMyMeeting(ArrayList<InvestmentMeeting> list);
}
