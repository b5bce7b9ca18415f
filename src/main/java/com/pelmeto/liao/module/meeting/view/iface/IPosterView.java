/*
 * Callbacks a presenter calls with poster data and the tip text for sharing.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;

import java.util.ArrayList;

/**
 * Posters: one page of posters and the share tip.
 */
public interface IPosterView extends IBaseView {
    /**
     * Called once per loaded page.
     */
    void bindPosters(ArrayList<PosterBean> list);

    void bindShareTip(TipsBean tipsBean);
}
