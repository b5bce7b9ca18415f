/*
 * Two callbacks for the invoice form, each handing over a whole ArrayList: FapiaoBean entries for
 * the saved titles and TaxBean entries for the tax-number matches.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.meeting.entity.TaxBean;

import java.util.ArrayList;

/**
 * Invoice form: the user's saved invoice titles and the tax-number matches of a typed title.
 */
public interface IMeetingFaPiaoView extends IBaseView {
    void bindFaPiaoInfo(ArrayList<FapiaoBean> list);

    void bindSuiInfo(ArrayList<TaxBean> list);
}
