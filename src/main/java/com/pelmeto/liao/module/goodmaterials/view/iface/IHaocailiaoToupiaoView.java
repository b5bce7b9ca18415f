/*
 * View contract extending IBaseView with one callback that passes a result message string.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 提交投票
 */

public interface IHaocailiaoToupiaoView  extends IBaseView {
    void toupianResult(String msg);
}
