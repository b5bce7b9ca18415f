/*
 * Two callbacks with getter-like names that deliver data to the view: a MeetingLivingBean for the
 * channel and a BannerBean list for the ads.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.module.home.entity.MeetingLivingBean;

import java.util.ArrayList;

/**
 * Live meeting: the live channel of a meeting and its ads.
 */
public interface IMeetingLivingView extends IBaseView {
    void getLivingMeeting(MeetingLivingBean bean);

    void getLiveAds(ArrayList<BannerBean> list);
}
