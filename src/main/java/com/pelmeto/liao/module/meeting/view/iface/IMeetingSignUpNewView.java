/*
 * Callbacks through which the sign-up presenter pushes each request's result to the view, one
 * method per request, so the view can update each part on its own.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.JoinMeetingBean;
import com.pelmeto.liao.module.meeting.entity.MeetingTelBean;

import java.util.ArrayList;

/**
 * Sign-up form and questionnaire: the meeting, company types, service telephone, the join result
 * and the questionnaire result.
 */
public interface IMeetingSignUpNewView extends IBaseView {
    void bindSignUpMeeting(ArrayList<InvestmentMeeting> list);

    /**
     * SortItem entries fill the company type choice of the form.
     */
    void bindMeetingSignUpQiyeType(ArrayList<SortItem> list);

    void bindMeetingSignUpTelephone(MeetingTelBean bean);

    void bindJoinMeeting(JoinMeetingBean bean);

    /**
     * Takes no argument, so the view learns only that the questionnaire request came back.
     */
    void bindSubmitMeetingQuestionaire();
}
