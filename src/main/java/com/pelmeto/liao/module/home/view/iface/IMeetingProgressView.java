/*
 * Single callback that hands a view one MeetingProgressDetail, delivered through a method named
 * bindList.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MeetingProgressDetail;

public interface IMeetingProgressView extends IBaseView {
    void bindList(MeetingProgressDetail progressDetail);
}
