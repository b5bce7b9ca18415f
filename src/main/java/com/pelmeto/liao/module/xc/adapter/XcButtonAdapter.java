/*
 * Delegate adapter for the vlayout library that inflates a fixed button layout and binds nothing
 * to it. Every item reports as its view type whatever value the caller passes to the constructor.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class XcButtonAdapter extends BaseDelegateAdapter {

    public XcButtonAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context, helper);
        this.mViewType = mViewType;

    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {

        return R.layout.item_buttom_xc;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
    }
}
