package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

/**
 * 成为代表第三话--View
 */
public interface ISaleTobeThreeView extends IBaseView{
}
