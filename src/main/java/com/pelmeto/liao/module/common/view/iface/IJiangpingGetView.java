/*
 * Extends IBaseView with one callback that hands a URL string to the implementer.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IJiangpingGetView extends IBaseView {
     void getJiangping(String url);
}
