/*
 * Callbacks through which MeetingDetailPresenter hands each reply to its screen.
 * InvestmentMeetingDetailActivity implements them and checks for null beans in each one.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;
import com.pelmeto.liao.module.meeting.entity.FavoriteStatuBean;
import com.pelmeto.liao.module.meeting.entity.HongbaoInfoBean;
import com.pelmeto.liao.module.meeting.entity.MeetingDetailShareBean;

/**
 * Meeting detail screen: red packet info, favourite result and status, and the share link.
 */
public interface IMeetingDetailView extends IBaseView {
    void bindShareMessage(HongbaoInfoBean hongbaoInfoBean);

    /**
     * Gets the raw BaseResult of a favourite request; the activity above flips its own flag and
     * does not read it.
     */
    void bindShouCang(BaseResult result);

    void bindShouCangStatus(FavoriteStatuBean favoriteStatuBean);

    void bindShareLink(MeetingDetailShareBean shareBean);
}
