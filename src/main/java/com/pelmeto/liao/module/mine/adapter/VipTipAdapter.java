/*
 * Shows each tip's content text in item_vip_tip. Every item uses the view type passed to the
 * constructor, which takes no LayoutHelper.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

public class VipTipAdapter extends BaseDelegateAdapter<TipBean> {

    public VipTipAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(TipBean bean, int position) {
        // Every item gets mViewType, whatever its contents or position.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TipBean bean, int position) {
        holder.setText(R.id.contentTv,bean.getContent());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vip_tip;
    }
}
