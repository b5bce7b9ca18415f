/*
 * Two callbacks the ticket order presenter calls with server replies.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

import java.util.ArrayList;

/**
 * Ticket order: the share reduction reply and the meeting fetched by id (a list of one).
 */
public interface IMeetingTicketOrderView extends IBaseView {
    /**
     * Typed as Object, so the view gets the reply without a parsed shape.
     */
    void bindTicketShareRedection(Object obj);

    void bindMeetingDetail(ArrayList<InvestmentMeeting> list);
}
