/*
 * Extends IBaseView with two callbacks that each receive a String message.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * @desc : 我的申请
 */

public interface IShenqingView extends IBaseView {

    void shenheResult(String msg);

    void clearMessageList(String msg);
}
