/*
 * Single callback that hands a view one MeetingLivingBean detail.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.MeetingLivingBean;

public interface IMeetingLiveView extends IBaseView {
    void bindMeetingLiveDetail(MeetingLivingBean body);
}
