/*
 * Single callback that hands a view a list of MeetingBean items.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MeetingBean;

import java.util.ArrayList;

public interface IMeetingListView extends IBaseView {
    void bindMeetingList(ArrayList<MeetingBean> list);
}
