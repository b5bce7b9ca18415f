package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 意见反馈--View
 */
public interface IFeedbackView extends IBaseView{
}
