/*
 * A single callback delivering a TipBean from the clg module, used for more than one kind of
 * explanation text.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.TipBean;

/**
 * Receives an explanation text (activity or invoice notes).
 */
public interface IMeetingIntroducelView extends IBaseView {
    void bindIntroduce(TipBean tipBean);
}
