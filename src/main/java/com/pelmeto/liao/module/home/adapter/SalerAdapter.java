/*
 * Binds salesperson entries into item_saler rows of a vlayout delegate list, showing avatar, real
 * name, company and position, plus badges for verification and recommendation and a line of main
 * products. Every row uses view type 0.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.utils.StringUtil;

public class SalerAdapter extends BaseDelegateAdapter<SalerBean> {

    public SalerAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    @Override
    public int getItemViewType(SalerBean data, int viewIndex) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SalerBean data, int pos) {
        holder.setImageUrl(mContext, R.id.head_show, StringUtil.addPrexUrlIfNeed(data.getAvatar()))
                .setText(R.id.name, data.getReal_name())
                .setText(R.id.company, data.getCompany_name())
                .setText(R.id.zhi_wei, data.getZhiwei());
        // A badge shows only when its flag equals 1. Each branch sets visibility so a recycled row
        // does not carry over another salesperson's badges.
        if (data.getIs_renzheng() == 1) {
            holder.setGone(R.id.ren_zheng, false);
        } else {
            holder.setGone(R.id.ren_zheng, true);
        }
        if (data.getIs_recommend() == 1) {
            holder.setGone(R.id.tui_jian, false);
        } else {
            holder.setGone(R.id.tui_jian, true);
        }
        // The desc line is hidden when there are no product names. Otherwise it is prefixed with
        // "主营产品：", so "A, B" becomes "主营产品：A, B".
        if (!StringUtil.isEmpty(data.getProduct_names())) {
            holder.setGone(R.id.desc, false);
            holder.setText(R.id.desc, "主营产品：" + data.getProduct_names());
        } else {
            holder.setGone(R.id.desc, true);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_saler;
    }
}
