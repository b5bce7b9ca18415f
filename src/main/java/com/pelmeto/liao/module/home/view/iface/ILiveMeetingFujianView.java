/*
 * Single callback that hands a view a LiveMeetingFujianBean response body.
 */
package com.pelmeto.liao.module.home.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;

public interface ILiveMeetingFujianView extends IBaseView {
    void bindLiveMeetingFujian(LiveMeetingFujianBean body);
}
