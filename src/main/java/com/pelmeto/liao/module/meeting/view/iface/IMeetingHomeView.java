/*
 * Callbacks that each fill one part of the meeting hall. Five deliver InvestmentMeeting lists for
 * different blocks, two deliver BannerBean lists (the plain banners and the share banners), and
 * one delivers the SortItem choices for the category pop-up. Each receives a whole list.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

import java.util.ArrayList;

/**
 * Meeting hall: banners, the meeting lists of each block and the category choices.
 */
public interface IMeetingHomeView extends IBaseView {
    void bindMeetingHomeBanner(ArrayList<BannerBean> list);

    void bindMeetingHomeBannerShare(ArrayList<BannerBean> list);

    void bindOnlineMeeting(ArrayList<InvestmentMeeting> list);

    void bindRecommendMeeting(ArrayList<InvestmentMeeting> list);

    void bindUserMeeting(ArrayList<InvestmentMeeting> list);

    void bindWangqiMeeting(ArrayList<InvestmentMeeting> list);

    void bindCMFMeeting(ArrayList<InvestmentMeeting> list);

    void bindCategoryPop(ArrayList<SortItem> list);
}
