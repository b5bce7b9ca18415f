/*
 * Single callback that hands a view one MeetingTicketDetailBean.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MeetingTicketDetailBean;

public interface IMeetingTicketView extends IBaseView {
    void bindTicketList(MeetingTicketDetailBean ticketList);
}
