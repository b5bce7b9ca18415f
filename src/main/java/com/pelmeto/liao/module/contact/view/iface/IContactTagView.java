/*
 * View callbacks for tags held as SortItem: the full list on load, one item after an add, and only
 * the id after a delete.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public interface IContactTagView extends IBaseView{
    void getTag(ArrayList<SortItem> tagList);
    void addTag(SortItem bean);
    void deleteTag(String id);

}
