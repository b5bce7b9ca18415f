/*
 * Renders one buyer line inside a share row's nested list: buyer name, formatted purchase time and
 * a paid or unpaid label. It receives its items through changeData from
 * CailiaoDaxueMyStudyCenterShareAdapter and gives every item the same view type.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.utils.StringUtil;

/**
 * 材料大学 - 个人中心 - 分享管理 -分享购买者
 */
public class CailiaoDaxueMyStudyCenterShareBuyerAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo.CailiaoDaxueUserInfo>{
    public CailiaoDaxueMyStudyCenterShareBuyerAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public CailiaoDaxueMyStudyCenterShareBuyerAdapter(Context context, int mViewType, LayoutHelper helper) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo.CailiaoDaxueUserInfo beanUsers, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_share_buyer;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseShareBean.CailiaoDaxueRewardInfo.CailiaoDaxueUserInfo bean, int position) {
        // Only a status of exactly 1 reads as 已付款; 0 or any other value shows 未付款. A null name
        // shows as "null" because of the "" + prefix.
        holder.setText(R.id.tvBuyerName, "" + bean.getUser_name())
                .setText(R.id.tvBuyTime, "" + StringUtil.formatDateLongToShort(bean.getTime()))
                .setText(R.id.tvBuyStatus, bean.getStatus()==1 ? "已付款" : "未付款");

    }

}
