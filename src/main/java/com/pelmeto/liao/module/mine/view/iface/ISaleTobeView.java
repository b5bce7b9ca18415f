/*
 * Extends IBaseView with one callback that passes a FileBean to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;

/**
 * 成为代表--View
 */
public interface ISaleTobeView extends IBaseView{

    void notifyNameCard(FileBean path);
}
