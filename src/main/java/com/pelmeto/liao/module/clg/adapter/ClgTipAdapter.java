/*
 * Supplies rows of item_clg_tip under a view type fixed at construction. The adapter is untyped
 * and onBindHolder is empty, so no item data ever reaches the row and each row shows the layout as
 * inflated.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class ClgTipAdapter extends BaseDelegateAdapter {

    public ClgTipAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_tip;
    }
}
