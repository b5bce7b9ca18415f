/*
 * Adds delivery of an EnterpriseBean list to the shared category callbacks.
 */
package com.pelmeto.liao.module.home.view.iface;

import com.pelmeto.liao.module.home.entity.EnterpriseBean;

import java.util.ArrayList;

public interface IFindQiyeView extends IFindBaseView {
    void bindQiye(ArrayList<EnterpriseBean> beans);
}
