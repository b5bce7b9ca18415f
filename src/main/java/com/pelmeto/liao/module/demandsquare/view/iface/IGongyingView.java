/*
 * View callbacks for the supply square screen, each taking one presenter result: the supply list
 * and its type options, uploaded picture files, one supply detail bean, and message strings after
 * a supply entry is submitted or deleted.
 */
package com.pelmeto.liao.module.demandsquare.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;

import java.util.ArrayList;

/**
 * <p>描述：供应广场接口</p>
 */

public interface IGongyingView extends IBaseView {
    void bindGongying(ArrayList<GongyingBean> dataDemands);

    void bindGongyingType(ArrayList<SortItem> items);

    void upLoadPicSuccess(ArrayList<FileBean> datas);

    void submitGongying(String msg);

    void deleteGongyingSuccess(String msg);
    void bindGongyingDetail(GongyingDetailBean bean);

}
