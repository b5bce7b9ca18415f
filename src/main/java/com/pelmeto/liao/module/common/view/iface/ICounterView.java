/*
 * Declares two callbacks, startCounter and stopCounter, on top of IBaseView.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface ICounterView extends IBaseView {
     void startCounter();
     void stopCounter();
}
