/*
 * Maps each bean to one of two layouts by isCompany, through getItemViewType and then getLayoutId,
 * and binds the matching view. The listener receives the tapped view, companyNameTv or createTv,
 * and the bean, so it can tell creating apart from choosing.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.CompanyNameBean;

/**
 * Company name search results. A bean that is not a company is the "create a company" row; the
 * others show their invoice title. Taps on either go to the child-view listener.
 */
public class CompanyNameAdapter extends BaseDelegateAdapter<CompanyNameBean> {

    private static final int TYPE_CREATE = 0;
    private static final int TYPE_COMPANY = 1;

    public CompanyNameAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(CompanyNameBean bean, int position) {
        // A bean whose isCompany is false gets TYPE_CREATE.
        return bean.isCompany() ? TYPE_COMPANY : TYPE_CREATE;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than TYPE_COMPANY, that is TYPE_CREATE, gets the create layout.
        return viewType == TYPE_COMPANY ? R.layout.item_company_name : R.layout.item_company_create;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CompanyNameBean bean, int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        };
        // Branches on isCompany just like getItemViewType, so each view id is looked up in the
        // layout picked for that bean.
        if (bean.isCompany()) {
            holder.setText(R.id.companyNameTv, bean.getInvoice_title());
            holder.setOnClickListener(R.id.companyNameTv, listener);
        } else {
            holder.setOnClickListener(R.id.createTv, listener);
        }
    }
}
