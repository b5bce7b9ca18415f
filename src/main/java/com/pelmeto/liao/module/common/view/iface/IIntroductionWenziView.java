/*
 * Extends IBaseView with one callback, getIntroductionWenzi, that delivers an IntroduceWordBean to
 * the implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.IntroduceWordBean;

public interface IIntroductionWenziView extends IBaseView {
     void getIntroductionWenzi(IntroduceWordBean wordBean);
}
