/*
 * View contract through which a presenter hands this screen a list of SortItem entries to show.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface IAnliHangyeView extends IBaseView {
    void bindAnliHangyeFields(ArrayList<SortItem> sortItems);
}
