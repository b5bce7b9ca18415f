/*
 * View callbacks for the demand square screen. A presenter calls them with loaded demands, one
 * demand's detail and the zone list. It also passes industry field items with a flag and a
 * position, and the files returned after a logo or CMF picture upload. The last two deliver
 * message strings after a demand is submitted or deleted.
 */
package com.pelmeto.liao.module.demandsquare.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;

import java.util.ArrayList;

/**
 * <p>描述：需求广场接口</p>
 */

public interface ISquareDemandView extends IBaseView {
    void bindSquareDemands(ArrayList<SquareDemandBean> datas);

    void bindSquareDemandDetail(SquareDemandDetailBean datas);

    void bindSquareZhuanqus(ArrayList<ZhuanquBean> datas);

    void bindHangyeField(ArrayList<SortItem> items, boolean isTop,int pos);

    void upLoadLOGOSuccess(ArrayList<FileBean> files);

    void upLoadCMFPicSuccess(ArrayList<FileBean> files);

    void submitDemand(String msg);

    void deleteDemandSuccess(String msg);
}
