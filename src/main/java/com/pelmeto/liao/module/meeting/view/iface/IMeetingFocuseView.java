/*
 * A single callback receiving InvestmentMeeting rows as an ArrayList; despite its getter-like
 * name, it pushes data into the view.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

import java.util.ArrayList;

/**
 * Receives one page of meetings for the favourites and calendar lists.
 */
public interface IMeetingFocuseView extends IBaseView {
    void getMyFocuseMeeting(ArrayList<InvestmentMeeting> list);
}
