/*
 * View contract for a screen fed by four separate results: an introduction as a TipBean, two lists
 * of MeetingBean and one list of NewBean, each delivered through its own bind method.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.home.entity.MeetingBean;

import java.util.ArrayList;

public interface ICMFXueyuanView extends IBaseView {
    void bindIntroduce(TipBean data);

    void bindPeixunList(ArrayList<MeetingBean> list);

    void bindNewestList(ArrayList<NewBean> list);

    void bindZanhuiList(ArrayList<MeetingBean> list);
}
