/*
 * View callbacks through which a presenter hands results to the BOM supply screen: the user's BOM
 * list, and one service bean with a position.
 */
package com.pelmeto.liao.module.demandsquare.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;

import java.util.ArrayList;

/**
 * <p>描述：BOM供应网接口</p>
 */

public interface IBOMView extends IBaseView {
    void bindMyBOM(ArrayList<MyBOMBean> myBOMBeans);

    void bindBOMService(BOMServiceBean bean,int pos);
}
