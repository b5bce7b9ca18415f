/*
 * Extends IBaseView with one method that passes an ArrayList of CompanyNameBean items to the
 * implementing view.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.CompanyNameBean;

import java.util.ArrayList;

/**
 * 查询企业名称--View
 */
public interface ICompanyNameView extends IBaseView{

    void bindSearchCompanyList(ArrayList<CompanyNameBean> list);
}
