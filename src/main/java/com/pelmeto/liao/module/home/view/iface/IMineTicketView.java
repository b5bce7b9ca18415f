/*
 * Single callback that hands a view a list of TicketResultBean items.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.TicketResultBean;

import java.util.ArrayList;

public interface IMineTicketView extends IBaseView {

    void bindTicketList(ArrayList<TicketResultBean> list);
}
