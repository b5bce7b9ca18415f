/*
 * Extends IBaseView with one callback that passes a String state to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 加入企业
 */
public interface IJoinView extends IBaseView{

    void joinSuccess(String state);

}
