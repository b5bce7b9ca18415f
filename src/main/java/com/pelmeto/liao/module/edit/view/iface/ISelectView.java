/*
 * Single callback delivering the SortItem tags a selection screen displays.
 */
package com.pelmeto.liao.module.edit.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface ISelectView extends IBaseView {
    void bindTags(ArrayList<SortItem> materialBeans);
}
