/*
 * Binds each ZhuanquBean into one item_square_demand_zhuanqu cell, with the image URL going to img
 * and the title to tvTitle; every item reports the single view type given to the constructor and
 * is placed by the supplied LayoutHelper.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;

public class FunctionZhuanquAdapter extends BaseDelegateAdapter<ZhuanquBean> {

    public FunctionZhuanquAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(ZhuanquBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ZhuanquBean bean, int position) {
        // The image URL goes to setImageUrl unchanged, without the StringUtil.addPrexUrlIfNeed
        // step that the other adapters here apply.
        holder.setImageUrl(mContext,R.id.img,bean.getImg_url())
                .setText(R.id.tvTitle, bean.getTitle());

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_square_demand_zhuanqu;
    }
}
