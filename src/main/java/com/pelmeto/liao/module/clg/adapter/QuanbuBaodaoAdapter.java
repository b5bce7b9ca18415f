/*
 * Supplies untyped rows inflated from item_new_more under the view type given at construction.
 * onBindHolder is empty, so whatever item is passed in, every row looks the same.
 */
package com.pelmeto.liao.module.clg.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class QuanbuBaodaoAdapter extends BaseDelegateAdapter {

    public QuanbuBaodaoAdapter(Context mContext, int mViewType) {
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
        return R.layout.item_new_more;
    }
}
