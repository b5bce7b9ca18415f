/*
 * Callbacks for the demand edit screen: three SortItem lists for the category, industry and stage
 * pickers, a GongxuBean detail to prefill from, and the files returned after a picture upload.
 */
package com.pelmeto.liao.module.edit.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.entity.GongxuBean;

import java.util.ArrayList;

public interface IEditDemandView extends IBaseView {
    void bindCategoryField(ArrayList<SortItem> sortItems);

    void bindHangyeField(ArrayList<SortItem> sortItems);

    void bindJieDuanField(ArrayList<SortItem> sortItems);

    void bindGongxuDetal(GongxuBean productBeanDetail);

    void upLoadDemandPicSuccess(ArrayList<FileBean> fileBeans);

}
