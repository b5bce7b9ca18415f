/*
 * Callbacks for the screens shown after a sign-up, one per kind of reply. The SignDetailBean,
 * ShangjingBean and Shangjinger types come from this package, while SortItem, ContactGroupBean and
 * ShareBean come from other modules.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.meeting.entity.ShangjingBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.pelmeto.liao.module.meeting.entity.SignDetailBean;

import java.util.ArrayList;

/**
 * Screens after a sign-up: reward, sign-up detail, reward record, sponsor items, contact groups,
 * the invite message and the red packet of a share.
 */
public interface IMeetingFeedbackView extends IBaseView {
    void bindMeetingShangjin(ShangjingBean data);

    void bindSignDetail(SignDetailBean data);

    void bindMeetingShangjinRecord(ArrayList<Shangjinger> data);

    void bindZanzhu(ArrayList<SortItem> data);

    void bindContactGroup(ArrayList<ContactGroupBean> data);

    void bindShareMsg(ShareBean data);

    /**
     * Carries no data, so the screen learns only that the call happened, not any amount.
     */
    void bindShareHongbao();
}
