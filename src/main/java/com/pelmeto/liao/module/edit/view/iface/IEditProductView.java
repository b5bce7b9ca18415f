/*
 * Callbacks for the product edit screen: SortItem units for the unit picker, a ProductBeanDetail
 * to prefill from, and the FileBean list returned after a picture upload.
 */
package com.pelmeto.liao.module.edit.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.ProductBeanDetail;

import java.util.ArrayList;

public interface IEditProductView extends IBaseView{
    void bindProductUnit(ArrayList<SortItem> sortItems);
    void bindProductDetail(ProductBeanDetail productBeanDetail);
    void upLoadPicSuccess(ArrayList<FileBean> fileBeans);
}
