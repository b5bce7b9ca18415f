/*
 * Extends IBaseView with callbacks that deliver license and card data, a PCInfoBean, image
 * results, a creation message and a SubmitCompanyBean to the implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.entity.SubmitCompanyBean;

/**
 * 创建企业--View
 */
public interface ICompanyCreateView extends IBaseView{

    void notifyLicenseMessage(LicenseCardBean license);

    void notifyCardMessage(CardBean card);

    void bindPcInfo(PCInfoBean pcItemBean);

    /**
     * The int type travels with the FileBean, so this one method can carry results for different
     * kinds of image, and this interface gives no meaning to any value of it.
     */
    void bindImgSuccess(int type, FileBean imgItemBean);

    void createCompanySuccess(String msg);

    void bindMineCompany(SubmitCompanyBean submitCompanyBean);

}
