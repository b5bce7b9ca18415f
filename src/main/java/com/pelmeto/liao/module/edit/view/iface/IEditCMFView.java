/*
 * Callbacks through which a presenter hands the CMF edit screen its data: a PC info bean, a CMF
 * detail, a CMFBean after the publish call, and the list of uploaded picture files.
 */
package com.pelmeto.liao.module.edit.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.edit.entity.CMFBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;

import java.util.ArrayList;

public interface IEditCMFView extends IBaseView{
    void bindPCInfo(PCInfoBean pcInfoBean);
    void bindCMFDetail(CMFBean cmfBean);

    void pulishCMFSuccess(CMFBean cmfBean);
    void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeans);
}
