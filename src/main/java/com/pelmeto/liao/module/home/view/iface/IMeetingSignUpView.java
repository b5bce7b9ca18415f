/*
 * Callbacks for a meeting sign-up view: a presenter delivers SortItem choices for qiye, a
 * KefuBean, the MeetingBean detail and the SignUpBean returned by the sign-up request.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.entity.SignUpBean;

import java.util.ArrayList;

public interface IMeetingSignUpView extends IBaseView {
    void bindQiyeList(ArrayList<SortItem> qiyeList);

    void bindKefuTel(KefuBean kefuBean);

    void bindMeetingDetail(MeetingBean meetingBean);

    void signUpResult(SignUpBean signUpBean);
}
