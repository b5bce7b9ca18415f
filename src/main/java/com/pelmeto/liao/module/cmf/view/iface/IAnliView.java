/*
 * View contract for a screen that lists AnliBean entries page by page, submits a new entry and
 * uploads pictures.
 */
package com.pelmeto.liao.module.cmf.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;

import java.util.ArrayList;

public interface IAnliView extends IBaseView {

    /**
     * pageIndex is the page these entries belong to.
     */
    void bindAnli(ArrayList<AnliBean> anliBeans,int pageIndex);

    void submitAnli(String message);

    void upLoadPicSuccess(ArrayList<FileBean> imgUrlIds);
}
