/*
 * Binds each DemandBean into an item_demand row of a delegate list built with the caller's
 * LayoutHelper. Each row shows the company logo, name, time string, summary, industry and two
 * counters. Every item reports view type 0.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.DemandBean;
import com.pelmeto.liao.utils.StringUtil;

public class DemandAdapter extends BaseDelegateAdapter<DemandBean> {
    public DemandAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_demand;
    }

    @Override
    public int getItemViewType(DemandBean bean, int position) {
        return 0;
    }

    /**
     * The logo path passes through StringUtil.addPrexUrlIfNeed before loading. The two numeric
     * counts are concatenated with an empty string so that they reach setText as text.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, final DemandBean bean, int position) {
        //公司logo
        holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getCompany_logo()))
                .setText(R.id.companyNameTv, bean.getCompany_name())
                .setText(R.id.timeTv, bean.getAdd_time_str())
                .setText(R.id.contentTv, bean.getZhaiyao())
                .setText(R.id.categoryTv, bean.getHangye())
                .setText(R.id.getDemandCountTv, bean.getJie_count() + "")
                .setText(R.id.clickCountTv, bean.getClick() + "");


    }

}
