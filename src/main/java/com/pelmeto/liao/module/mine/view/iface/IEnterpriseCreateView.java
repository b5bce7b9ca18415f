/*
 * Extends IBaseView with callbacks for license and logo FileBean results, card data and an
 * EnterpriseDetailBean.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.edit.entity.EnterpriseDetailBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;

/**
 * 创建企业/企业编辑--View
 */
public interface IEnterpriseCreateView extends IBaseView{

    void notifyLicense(FileBean path);

    /**
     * Takes a LicenseCardBean, unlike ICompanyCreateView's method of the same name, which takes a
     * CardBean.
     */
    void notifyCardMessage(LicenseCardBean license);

    void bindCompanyDetail(EnterpriseDetailBean detail);

    void notifyLogo(FileBean path);
}
