/*
 * View contract extending IBaseView with a single callback, commitComment, which passes a message
 * string.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 申请报名
 */

public interface IHaocailiaoBaomingView extends IBaseView {
    void commitComment(String msg);
}
